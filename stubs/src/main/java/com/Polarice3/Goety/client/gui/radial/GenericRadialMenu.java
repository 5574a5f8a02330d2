// Stand-in for Goety's com.Polarice3.Goety.client.gui.radial.GenericRadialMenu (host stub, not the real mod).
package com.Polarice3.Goety.client.gui.radial;

import com.Polarice3.Goety.client.events.ClientEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items on a ring around the screen centre. It opens over 4 ticks (then isReady) and closes over as many after
 * close() (then isClosed). Hover is an index among the visible items, taken from the mouse angle (sector i centred
 * at i * 360 / n degrees clockwise from the top) when the mouse is outside the inner radius.
 */
public class GenericRadialMenu {
    private static final int ANIMATION_TICKS = 4, INNER_RADIUS = 20, OUTER_RADIUS = 60, WHEEL_SIZE = 128;
    public final IRadialMenuHost host;
    private final ResourceLocation texture;
    private final List<RadialMenuItem> items = new ArrayList<>();
    private ItemStack centralItem = ItemStack.f_41583_;
    private int hovered = -1, progress;
    private boolean closing;

    public GenericRadialMenu(Minecraft minecraft, ResourceLocation texture, IRadialMenuHost host) {
        this.texture = texture;
        this.host = host;
        ClientEvents.radialOpen = true;
    }

    public void add(RadialMenuItem item) {
        items.add(item);
    }

    public void addAll(Collection<? extends RadialMenuItem> all) {
        items.addAll(all);
    }

    public void clear() {
        items.clear();
        hovered = -1;
    }

    public void tick() {
        if (closing) progress = Math.max(0, progress - 1);
        else progress = Math.min(ANIMATION_TICKS, progress + 1);
    }

    public void close() {
        closing = true;
    }

    public boolean isReady() {
        return !closing && progress >= ANIMATION_TICKS;
    }

    public boolean isClosed() {
        return closing && progress == 0;
    }

    private List<RadialMenuItem> visibleItems() {
        return items.stream().filter(RadialMenuItem::isVisible).toList();
    }

    public int getVisibleItemCount() {
        return visibleItems().size();
    }

    public int getHovered() {
        return hovered;
    }

    public void setHovered(int hovered) {
        this.hovered = hovered;
    }

    public void setCentralItem(ItemStack stack) {
        centralItem = stack;
    }

    /** Clicks the hovered item, or counts as a click outside when nothing is hovered. */
    public void clickItem() {
        List<RadialMenuItem> visible = visibleItems();
        if (hovered >= 0 && hovered < visible.size()) visible.get(hovered).onClick();
        else onClickOutside();
    }

    public void onClickOutside() {
        close();
    }

    public void draw(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        Screen screen = host.getScreen();
        int cx = screen.f_96543_ / 2, cy = screen.f_96544_ / 2;
        List<RadialMenuItem> visible = visibleItems();
        int n = visible.size();
        double dx = mouseX - cx, dy = mouseY - cy;
        if (isReady() && n > 0 && dx * dx + dy * dy >= INNER_RADIUS * INNER_RADIUS) {
            double angle = (Math.toDegrees(Math.atan2(dx, -dy)) + 360.0) % 360.0;
            hovered = (int) ((angle + 180.0 / n) / (360.0 / n)) % n;
        }
        float open = Math.max(0, Math.min(ANIMATION_TICKS, progress + (closing ? -partialTicks : partialTicks))) / ANIMATION_TICKS;
        guiGraphics.m_280218_(texture, cx - WHEEL_SIZE / 2, cy - WHEEL_SIZE / 2, 0, 0, WHEEL_SIZE, WHEEL_SIZE);
        for (int i = 0; i < n; i++) {
            double a = Math.toRadians(i * 360.0 / n);
            int x = cx + (int) Math.round(Math.sin(a) * OUTER_RADIUS * open), y = cy - (int) Math.round(Math.cos(a) * OUTER_RADIUS * open);
            if (i == hovered) guiGraphics.m_280509_(x - 10, y - 10, x + 10, y + 10, 0x80FFFFFF);
            visible.get(i).draw(guiGraphics, x, y);
        }
        if (!centralItem.m_41619_()) guiGraphics.m_280203_(centralItem, cx - 8, cy - 8);
        if (hovered >= 0 && hovered < n) visible.get(hovered).drawTooltips(guiGraphics, mouseX, mouseY);
    }
}
