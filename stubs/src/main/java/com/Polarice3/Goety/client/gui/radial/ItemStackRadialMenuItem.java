// Stand-in for Goety's com.Polarice3.Goety.client.gui.radial.ItemStackRadialMenuItem (host stub, not the real mod).
package com.Polarice3.Goety.client.gui.radial;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** An item of some slot; an empty stack shows the alternative text instead. */
public class ItemStackRadialMenuItem extends RadialMenuItem {
    private final int slot;
    private final ItemStack stack;
    private final Component altText;

    public ItemStackRadialMenuItem(GenericRadialMenu owner, int slot, ItemStack stack, Component altText) {
        super(owner);
        this.slot = slot;
        this.stack = stack;
        this.altText = altText;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Override
    public void draw(GuiGraphics guiGraphics, int x, int y) {
        if (stack.m_41619_()) TextRadialMenuItem.drawText(owner.host.getFontRenderer(), guiGraphics, altText, x, y);
        else guiGraphics.m_280203_(stack, x - 8, y - 8);
    }

    @Override
    public void drawTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!stack.m_41619_()) owner.host.renderTooltip(guiGraphics, stack, mouseX, mouseY);
    }
}
