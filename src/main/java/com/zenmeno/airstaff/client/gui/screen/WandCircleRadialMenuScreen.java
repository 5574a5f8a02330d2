/*
 * Client screen that lets the player pick a wand from a radial wheel or from a scrolling list in
 * the lower left, then asks the server through CWandSwapPacket to swap it into the charm or to
 * take the charm's wand out. Each tick it closes when the player is gone or the wheel has closed,
 * and it watches the backpack and the inventory wand count so that the next render rebuilds the
 * wheel and flatWandList together. Releasing the wand circle key commits the choice. The wheel's
 * hovered index is also used as an index into flatWandList. The static overlay handler hides the
 * crosshair while this screen is showing.
 */
package com.zenmeno.airstaff.client.gui.screen;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.client.events.ClientEvents;
import com.Polarice3.Goety.client.gui.radial.GenericRadialMenu;
import com.Polarice3.Goety.client.gui.radial.IRadialMenuHost;
import com.Polarice3.Goety.client.gui.radial.ItemStackRadialMenuItem;
import com.Polarice3.Goety.client.gui.radial.TextRadialMenuItem;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.events.ClientModEvents;
import com.zenmeno.airstaff.common.items.AirStaffCharmItem;
import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;
import com.zenmeno.airstaff.common.network.CWandSwapPacket;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.compat.SophisticatedBackpacksCompat;
import com.zenmeno.airstaff.init.ModKeybindings;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Registers the static overlayEvent on the client event bus; the instance members take no part in
 * that subscription.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class WandCircleRadialMenuScreen extends Screen {
    /**
     * Built once in the constructor; refreshStacks clears it and refills its items in a fixed
     * order.
     */
    private final GenericRadialMenu menu;
    /**
     * Always added as the last wheel item on every rebuild; clicking it sends the extract request.
     */
    private TextRadialMenuItem extractMenuItem;
    /**
     * Always added as the first wheel item on every rebuild; clicking it only closes the wheel and
     * sends no packet.
     */
    private TextRadialMenuItem currentWandMenuItem;
    /**
     * Wheel items for inventory wands first, then backpack wands, rebuilt on every refresh.
     */
    private final List<ItemStackRadialMenuItem> cachedMenuItems = Lists.newArrayList();
    /**
     * Starts true so the first render builds the lists; tick sets it when it sees a change and
     * render clears it after rebuilding.
     */
    private boolean needsRecheckStacks = true;

    // 后背背包内的法杖条目
    private record BackpackWandEntry(int slotIndex, ItemStack wandStack) {
    }

    /**
     * Refilled together with the backpack wheel items, one entry for each backpack wand found.
     */
    private final List<BackpackWandEntry> backpackWandEntries = new ArrayList<>();

    // 背包快照，用于检测背包内容变化
    private ItemStack lastBackpack = ItemStack.f_41583_;
    /**
     * -2 matches the value tick falls back to when the backpack lookup throws, so a lookup that
     * keeps failing is not seen as a change.
     */
    private int lastBackpackFingerprint = -2;
    /**
     * -1 never equals a real count, so the first ready tick always flags a rebuild.
     */
    private int lastWandCount = -1;

    // 底部竖向列表
    private record FlatWandEntry(CWandSwapPacket.Source source, int slotIndex, ItemStack stack) {
    }

    /**
     * Order is CURRENT, then inventory wands by slot, then backpack wands, then RECEIVE; CURRENT
     * and RECEIVE are present only when a charm exists. Both the HUD and the scroll wheel index
     * into this list.
     */
    private final List<FlatWandEntry> flatWandList = new ArrayList<>();
    private int selectedWandIndex = -1; // -1 未选中
    // 滚轮操作后置位，鼠标悬停菜单项时清除
    private boolean scrolledSinceLastMouseHover = false;
    // 平滑滚动：记录动画展示的滚动位置（float），每帧向目标插值
    private float animatedScrollIndex = -1;
    // 鼠标是否实际移动过，用于忽略"鼠标停在光标处"的虚假客户端事件
    private boolean userMovedMouse = false;

    /**
     * Cancels only the crosshair overlay, and only while this screen is the current screen.
     */
    @SubscribeEvent
    public static void overlayEvent(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
            return;
        }
        if (Minecraft.m_91087_().f_91080_ instanceof WandCircleRadialMenuScreen) {
            event.setCanceled(true);
        }
    }

    /**
     * Clicking outside the wheel calls close(); the host hands the wheel this screen's font and
     * tooltip drawing.
     */
    public WandCircleRadialMenuScreen() {
        super(Component.m_237113_("WAND CIRCLE RADIAL MENU"));
        this.menu = new GenericRadialMenu(Minecraft.m_91087_(), Goety.location("textures/gui/focus_wheel.png"), new IRadialMenuHost() {
            public void renderTooltip(GuiGraphics guiGraphics, ItemStack stack, int mouseX, int mouseY) {
                guiGraphics.m_280153_(WandCircleRadialMenuScreen.this.f_96547_, stack, mouseX, mouseY);
            }

            public Screen getScreen() {
                return WandCircleRadialMenuScreen.this;
            }

            public Font getFontRenderer() {
                return WandCircleRadialMenuScreen.this.f_96547_;
            }
        }) {
            @Override
            public void onClickOutside() {
                close();
            }
        };

        this.extractMenuItem = new TextRadialMenuItem(this.menu, Component.m_237115_("info.air_staff.wand_circle.extract")) {
            @Override
            public boolean onClick() {
                return tryExtract();
            }
        };
        // Both text items start with fixed visibility, but render resets both to the charm's
        // presence every frame.
        this.extractMenuItem.setVisible(true);

        this.currentWandMenuItem = new TextRadialMenuItem(this.menu, Component.m_237115_("info.air_staff.wand_circle.keep")) {
            @Override
            public boolean onClick() {
                menu.close();
                return true;
            }
        };
        this.currentWandMenuItem.setVisible(false);
    }

    /**
     * Calls ClientEvents.wipeOpen after super, the same call tick makes when it closes the screen
     * itself.
     */
    @Override
    public void m_7861_() {
        super.m_7861_();
        ClientEvents.wipeOpen();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared on every m_7856_ call, so wheel hover counts again only after m_94757_ fires for
        // this screen.
        this.userMovedMouse = false;
    }

    @Override
    public void m_94757_(double x, double y) {
        // The flag is set before super runs, so any handling in super already sees the mouse as
        // moved.
        this.userMovedMouse = true;
        super.m_94757_(x, y);
    }

    /**
     * Order matters: the wheel ticks first, then the exit checks, then change detection, and only
     * then the key check, so a key released before the wheel is ready commits nothing.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        menu.tick();
        Player player = Minecraft.m_91087_().f_91074_;
        // A missing or dead player clears the screen and resets the open state in ClientEvents.
        if (player == null || !player.m_6084_()) {
            Minecraft.m_91087_().m_91152_(null);
            ClientEvents.wipeOpen();
            return;
        }
        // Once the wheel reports closed, the screen is cleared on the next tick; the click
        // handlers rely on this and only close the wheel.
        if (menu.isClosed()) {
            Minecraft.m_91087_().m_91152_(null);
            ClientEvents.wipeOpen();
            return;
        }
        if (!menu.isReady()) {
            return;
        }

        // 每 tick 检测背包内容与物品栏法杖数量变化
        ItemStack currentBackpack = ItemStack.f_41583_;
        int currentBackpackFingerprint = -2;
        // Any failure in the backpack compat calls, including a missing class, leaves the empty
        // stack and -2 in place.
        try {
            currentBackpack = SophisticatedBackpacksCompat.findFirstBackpack(player);
            currentBackpackFingerprint = SophisticatedBackpacksCompat.getBackpackContentFingerprint(player);
        } catch (Exception | NoClassDefFoundError ignored) {
        }
        int currentWandCount = countWandsInInventory(player);

        // The backpack is compared by reference, so a different stack object counts as a change
        // even with equal contents. Example: the wand count going from 3 to 2 sets
        // needsRecheckStacks.
        boolean changed = (lastBackpack != currentBackpack)
                || (lastBackpackFingerprint != currentBackpackFingerprint)
                || (lastWandCount != currentWandCount);
        if (changed) {
            lastBackpack = currentBackpack;
            lastBackpackFingerprint = currentBackpackFingerprint;
            lastWandCount = currentWandCount;
            needsRecheckStacks = true;
        }

        // The key is read as a keyboard key or a mouse button, whichever it is bound to. This runs
        // every ready tick, so releasing the key is what commits the choice.
        if (!ClientModEvents.isKeyDown(ModKeybindings.WAND_CIRCLE_KEY)) {
            // Runs again on every ready tick while the key stays up, until the wheel reports
            // closed.
            fireSelectedOrClick();
        }
    }

    /**
     * 当玩家松开 wand_circle 键时调用。
     * 鼠标悬停在环形菜单上 + 用户移动过鼠标 → 点击鼠标悬停项
     * 否则 → 直接执行底部滚动列表选中项
     */
    private void fireSelectedOrClick() {
        Player player = Minecraft.m_91087_().f_91074_;
        // Wheel hover wins only after the mouse has moved; otherwise the list selection is used,
        // so a pointer left at rest on an item cannot pick it.
        if (menu.getHovered() >= 0 && userMovedMouse) {
            int hovered = menu.getHovered();
            // A hovered index past the end of the list skips both checks and goes straight to the
            // wheel click.
            if (hovered < flatWandList.size()) {
                FlatWandEntry entry = flatWandList.get(hovered);
                if (entry.source() == CWandSwapPacket.Source.CURRENT) {
                    menu.close();
                    return;
                }
                // Picking the charm's own wand just closes. RECEIVE skips the comparison because
                // it holds the charm's wand itself.
                if (entry.source() != CWandSwapPacket.Source.RECEIVE &&
                        !isDifferentFromCharmWand(player, entry)) {
                    menu.close();
                    return;
                }
            }
            processClick();
        } else {
            // 使用底部列表选中项
            if (selectedWandIndex >= 0 && selectedWandIndex < flatWandList.size()) {
                FlatWandEntry entry = flatWandList.get(selectedWandIndex);
                if (entry.source() == CWandSwapPacket.Source.CURRENT) {
                    menu.close();
                    return;
                }
                if (entry.source() != CWandSwapPacket.Source.RECEIVE &&
                        !isDifferentFromCharmWand(player, entry)) {
                    menu.close();
                    return;
                }
                // RECEIVE goes through tryExtract, which sends slot -1 and an empty id; other
                // sources send their slot and the item's registry id.
                if (entry.source() == CWandSwapPacket.Source.RECEIVE) {
                    tryExtract();
                } else {
                    ModNetwork.INSTANCE.sendToServer(new CWandSwapPacket(
                            entry.source(), entry.slotIndex(), wandItemId(entry.stack())));
                }
            }
            menu.close();
        }
    }

    /**
     * Example: the charm holds a wand with one focus and the entry is the same wand item with
     * another focus; ItemStack.m_41728_ sees a difference, so this returns true and the swap is
     * sent.
     */
    private boolean isDifferentFromCharmWand(Player player, FlatWandEntry entry) {
        ItemStack charmWand = findCharmWand(player);
        // With no wand in the charm, every entry counts as different. A wand of the same item
        // with another focus or other data counts as different too.
        return charmWand.m_41619_() || !ItemStack.m_41728_(entry.stack(), charmWand);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        processClick();
        return super.m_6348_(mouseX, mouseY, button);
    }

    protected void processClick() {
        menu.clickItem();
    }

    /**
     * A positive delta moves the selection toward index 0 and a negative delta moves it toward the
     * end, clamped to the list. Example: four entries, index 3, delta -1 leaves it at 3. The wheel
     * hover follows only while the index is within the wheel's visible item count.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (flatWandList.isEmpty()) return false;
        if (delta > 0) {
            if (selectedWandIndex > 0) selectedWandIndex--;
        } else if (delta < 0) {
            if (selectedWandIndex < flatWandList.size() - 1) selectedWandIndex++;
        }
        scrolledSinceLastMouseHover = true;
        if (selectedWandIndex < menu.getVisibleItemCount()) {
            menu.setHovered(selectedWandIndex);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The pose push and pop wrap only super, so any transforms it applies don't reach the
        // wheel or the HUD.
        guiGraphics.m_280168_().m_85836_();
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.m_280168_().m_85849_();

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null || !player.m_6084_()) {
            menu.close();
            return;
        }

        // Rebuilds here rather than in tick, then snaps the scroll animation straight to the new
        // selection so the list doesn't slide from the old position.
        if (this.needsRecheckStacks) {
            this.refreshStacks(player);
            // Keeps a selection carried over from before the rebuild inside the new list's bounds.
            if (!flatWandList.isEmpty() && selectedWandIndex >= flatWandList.size()) {
                selectedWandIndex = 0;
            }
            animatedScrollIndex = selectedWandIndex;
            this.needsRecheckStacks = false;
        }

        // 每帧平滑过渡动画滚动位置
        if (animatedScrollIndex >= 0 && selectedWandIndex >= 0) {
            float tgt = selectedWandIndex;
            // Each frame covers 6% of the remaining gap. Example: from 0 toward 1 gives 0.06, then
            // 0.1164, and it snaps to 1 once within 0.005. The speed therefore depends on frame
            // rate.
            animatedScrollIndex += (tgt - animatedScrollIndex) * 0.06f;
            if (Math.abs(tgt - animatedScrollIndex) < 0.005f) animatedScrollIndex = tgt;
        } else {
            // While either value is -1 there is nothing to ease, so the animation copies the
            // selection directly.
            animatedScrollIndex = selectedWandIndex;
        }

        ItemStack centralWand = this.findCharmWand(player);
        boolean hasCharm = findCharmPresence(player);
        if (!centralWand.m_41619_()) {
            menu.setCentralItem(centralWand);
        } else {
            menu.setCentralItem(ItemStack.f_41583_);
        }
        // Both text items follow charm presence, not whether the charm holds a wand.
        extractMenuItem.setVisible(hasCharm);
        currentWandMenuItem.setVisible(hasCharm);
        menu.draw(guiGraphics, partialTicks, mouseX, mouseY);

        // 只有鼠标实际悬停在环形菜单上时，才用鼠标悬停项覆盖底部选中索引
        int hovered = menu.getHovered();
        if (hovered >= 0 && hovered < flatWandList.size() && userMovedMouse) {
            selectedWandIndex = hovered;
            scrolledSinceLastMouseHover = false;
        } else if (scrolledSinceLastMouseHover && selectedWandIndex >= 0
                && selectedWandIndex < menu.getVisibleItemCount()) {
            menu.setHovered(selectedWandIndex);
        }

        this.drawWandListHUD(guiGraphics, centralWand, hasCharm);
    }

    /**
     * Draws up to seven rows (the start row plus three on each side) in the lower left, above a
     * fixed preview row. Rows are anchored at f_96544_ minus 58 and shift up by the fractional
     * scroll. Example: with f_96544_ = 240, itemY is 182 and baseY is 182 - 54 + 2 = 130.
     */
    private void drawWandListHUD(GuiGraphics guiGraphics, ItemStack charmWand, boolean hasCharm) {
        if (flatWandList.isEmpty()) return;

        int hudBaseY = this.f_96544_;
        int itemX = 8;
        int itemY = hudBaseY - 58;
        int itemSpacing = 18;
        int visibleRange = 2; // 上下各显示 2 个
        int bgTextWidth = 210;

        // 平滑滚动中心（float）
        float scrollCenter = animatedScrollIndex;
        if (scrollCenter < 0) scrollCenter = 0;
        // Example: animatedScrollIndex 2.5 gives startIdx 2 and a fraction of 0.5, so every row is
        // drawn 9 pixels higher than at rest.
        int startIdx = (int) Math.floor(scrollCenter);
        float scrollFraction = scrollCenter - startIdx;

        // item 基准 Y：底部对齐 itemY，留小边距从条目下方开始滚入
        int baseY = itemY - (visibleRange + 1) * itemSpacing + 2;

        // 先算出背景 Y 范围（含选中项 padding）
        int bgYMin = Integer.MAX_VALUE, bgYMax = Integer.MIN_VALUE;
        // A first pass only measures the background: the selected row gets 3 pixels above and 1
        // below its slot, and other rows sit 1 pixel inside it.
        for (int offset = -visibleRange - 1; offset <= visibleRange + 1; offset++) {
            int idx = startIdx + offset;
            if (idx < 0 || idx >= flatWandList.size()) continue;
            boolean sel = (idx == selectedWandIndex);
            int iy = baseY + offset * itemSpacing - (int) (scrollFraction * itemSpacing);
            bgYMin = Math.min(bgYMin, iy - (sel ? 3 : 1));
            bgYMax = Math.max(bgYMax, iy + itemSpacing + (sel ? 1 : -1));
        }

        // 统一背景（仅在有条目时绘制）
        if (bgYMin < bgYMax) {
            guiGraphics.m_280509_(itemX, bgYMin, itemX + bgTextWidth, bgYMax, 0xAA000000);
        }

        // 渲染条目，非选中项靠近背景边缘时淡出
        for (int offset = -visibleRange - 1; offset <= visibleRange + 1; offset++) {
            int idx = startIdx + offset;
            if (idx < 0 || idx >= flatWandList.size()) continue;

            FlatWandEntry entry = flatWandList.get(idx);
            boolean isSelected = (idx == selectedWandIndex);
            int y = baseY + offset * itemSpacing - (int) (scrollFraction * itemSpacing);

            // 距背景上下边缘 1.2 个行高内线性淡出
            float alpha = 1.0f;
            // Only rows that are not selected fade, linearly, within 21.6 pixels of the
            // background's top or bottom edge. Example: a row centre 10.8 pixels from the top
            // gives alpha 0.5 and an alpha byte of 127.
            if (!isSelected) {
                float bgH = bgYMax - bgYMin;
                if (bgH > 0) {
                    float centerY = y + itemSpacing * 0.5f;
                    float distToTop = centerY - bgYMin;
                    float distToBottom = bgYMax - centerY;
                    float fadeZone = itemSpacing * 1.2f;
                    alpha = Math.min(1.0f, Math.min(distToTop, distToBottom) / fadeZone);
                    alpha = Math.max(0f, alpha);
                }
            }
            int aByte = (int) (alpha * 255);
            // The faded alpha goes into the top byte of each ARGB colour, so every text colour
            // fades by the same amount.
            int goldBase = (aByte << 24) | 0xFFD700;
            int grayBase = (aByte << 24) | 0xAAAAAA;
            int whiteBase = (aByte << 24) | 0xFFFFFF;

            // 选中项黄色半透明叠层 + 描边
            if (isSelected) {
                guiGraphics.m_280509_(itemX, y - 1, itemX + bgTextWidth, y + itemSpacing - 1, 0x44FFD700);
                guiGraphics.m_280509_(itemX, y - 3, itemX + bgTextWidth, y - 1, 0x22FFD700);
                guiGraphics.m_280509_(itemX, y + itemSpacing - 1, itemX + bgTextWidth, y + itemSpacing + 1, 0x22FFD700);
                guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("›"), itemX + 2, y + 4, goldBase, true);
            }

            boolean isCurrent = entry.source() == CWandSwapPacket.Source.CURRENT;
            boolean isExtract = entry.source() == CWandSwapPacket.Source.RECEIVE;

            // The CURRENT row uses a translated label built from the wand's name, while the
            // RECEIVE row shows the fixed extract label beside the charm wand's icon.
            if (isCurrent) {
                guiGraphics.m_280203_(entry.stack(), itemX + (isSelected ? 14 : 6), y);
                Component label = Component.m_237110_("info.air_staff.wand_circle.current",
                        entry.stack().m_41786_());
                guiGraphics.m_280614_(this.f_96547_, label, itemX + (isSelected ? 36 : 28), y + 4,
                        isSelected ? goldBase : grayBase, true);
            } else if (isExtract) {
                guiGraphics.m_280203_(entry.stack(), itemX + (isSelected ? 14 : 6), y);
                guiGraphics.m_280614_(this.f_96547_,
                        Component.m_237115_("info.air_staff.wand_circle.extract"),
                        itemX + (isSelected ? 36 : 28), y + 4,
                        isSelected ? goldBase : whiteBase, true);
            } else {
                guiGraphics.m_280203_(entry.stack(), itemX + (isSelected ? 14 : 6), y);
                guiGraphics.m_280614_(this.f_96547_, entry.stack().m_41786_(),
                        itemX + (isSelected ? 36 : 28), y + 4,
                        isSelected ? goldBase : whiteBase, true);
            }
        }

        // 提取预览行（固定在底部，不参与平滑滚动）
        if (hasCharm && !charmWand.m_41619_() && selectedWandIndex >= 0 && selectedWandIndex < flatWandList.size()) {
            int extractY = itemY + 4;
            FlatWandEntry selectedEntry = flatWandList.get(selectedWandIndex);
            boolean isExtractTarget = selectedEntry.source() == CWandSwapPacket.Source.RECEIVE;
            boolean isCurrentTarget = selectedEntry.source() == CWandSwapPacket.Source.CURRENT;
            guiGraphics.m_280203_(charmWand, itemX + 6, extractY - 4);
            guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("→"),
                    itemX + 26, extractY, 0xFF888888, true);
            if (isCurrentTarget || isExtractTarget) {
                guiGraphics.m_280614_(this.f_96547_,
                        Component.m_237115_(isCurrentTarget ? "info.air_staff.wand_circle.keep"
                                : "info.air_staff.wand_circle.extract"),
                        itemX + 44, extractY, 0xFFFFFFFF, true);
            } else {
                guiGraphics.m_280203_(selectedEntry.stack(), itemX + 44, extractY - 4);
                guiGraphics.m_280614_(this.f_96547_, selectedEntry.stack().m_41786_(),
                        itemX + 64, extractY, 0xFFFFFFFF, true);
            }
        }
    }

    /**
     * Rebuilds the list entries, the wheel items and the backpack entries from scratch. Flat list
     * entries hold copies, so later changes to the live stacks don't show until the next rebuild.
     */
    private void refreshStacks(Player player) {
        cachedMenuItems.clear();
        backpackWandEntries.clear();
        flatWandList.clear();

        ItemStack currentWand = this.findCharmWand(player);   // 饰品内的法杖
        boolean hasCharm = findCharmPresence(player);          // 饰品是否存在

        // 本体法杖：有饰品时置于列表首位
        if (hasCharm) {
            // Icon fallback for the CURRENT row: the charm's wand, then the wand cached by the
            // virtual wand capability, then a new goety dark_wand stack, and empty only if that
            // item is not registered.
            ItemStack displayWand = currentWand.m_41777_();
            if (displayWand.m_41619_()) {
                // 饰品内无法杖，尝试从虚拟法杖缓存获取显示图标
                displayWand = player.getCapability(VirtualWandCapabilityProvider.CAPABILITY)
                        .map(h -> h.getCachedWandStack().m_41777_())
                        .orElse(ItemStack.f_41583_);
            }
            if (displayWand.m_41619_()) {
                // 仍空则用 dark_wand 作占位，保证列表不空
                Item darkWand = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety", "dark_wand"));
                if (darkWand != null) displayWand = new ItemStack(darkWand);
            }
            flatWandList.add(new FlatWandEntry(CWandSwapPacket.Source.CURRENT, -1, displayWand));
        }

        // 玩家物品栏中的法杖
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (invStack.m_41720_() instanceof IWand) {
                ItemStackRadialMenuItem menuItem = new ItemStackRadialMenuItem(this.menu, i, invStack,
                        Component.m_237115_("info.air_staff.wand_circle.empty")) {
                    @Override
                    public boolean onClick() {
                        return trySwapInventory(this.getSlot(), this.getStack());
                    }
                };
                // Wheel items are shown only for stacks with a count above zero; flat list entries
                // are added either way.
                menuItem.setVisible(invStack.m_41613_() > 0);
                cachedMenuItems.add(menuItem);
                flatWandList.add(new FlatWandEntry(CWandSwapPacket.Source.INVENTORY, i, invStack.m_41777_()));
            }
        }

        // 背包中的法杖
        try {
            ItemStack backpack = SophisticatedBackpacksCompat.findFirstBackpack(player);
            if (!backpack.m_41619_()) {
                List<SophisticatedBackpacksCompat.WandSlotEntry> entries =
                        SophisticatedBackpacksCompat.findWandsInBackpack(backpack);
                for (SophisticatedBackpacksCompat.WandSlotEntry entry : entries) {
                    // Backpack slots are stored as negative numbers so they can't collide with
                    // inventory slots: slot 0 becomes -1 and slot 4 becomes -5; trySwapBackpack
                    // reverses this.
                    int encodedSlot = -(entry.slotIndex() + 1);
                    backpackWandEntries.add(new BackpackWandEntry(entry.slotIndex(), entry.wandStack()));
                    ItemStackRadialMenuItem menuItem = new ItemStackRadialMenuItem(this.menu,
                            encodedSlot, entry.wandStack(),
                            Component.m_237115_("info.air_staff.wand_circle.empty")) {
                        @Override
                        public boolean onClick() {
                            return trySwapBackpack(this.getSlot(), this.getStack());
                        }
                    };
                    menuItem.setVisible(entry.wandStack().m_41613_() > 0);
                    cachedMenuItems.add(menuItem);
                    flatWandList.add(new FlatWandEntry(CWandSwapPacket.Source.BACKPACK,
                            entry.slotIndex(), entry.wandStack().m_41777_()));
                }
            }
        } catch (Exception | NoClassDefFoundError ignored) {
        }

        // 重建环形菜单：保持当前、各法杖、提取
        menu.clear();
        menu.add(currentWandMenuItem);
        menu.addAll(cachedMenuItems);
        menu.add(extractMenuItem);
        this.extractMenuItem.setVisible(hasCharm);

        // 有饰品时在列表末尾加入提取项
        if (hasCharm) {
            flatWandList.add(new FlatWandEntry(CWandSwapPacket.Source.RECEIVE, -1,
                    currentWand.m_41619_() ? ItemStack.f_41583_ : currentWand.m_41777_()));
        }

        // 初始化选中在 CURRENT 项（列表首位）
        selectedWandIndex = flatWandList.isEmpty() ? -1 :
                (flatWandList.get(0).source() == CWandSwapPacket.Source.CURRENT ? 0 : -1);
        if (selectedWandIndex < 0 && !flatWandList.isEmpty()) selectedWandIndex = 0;
    }

    /**
     * 检测饰品栏或物品栏中是否有 AirStaffCharmItem（用于显示本体法杖条目），不要求 charm 内有法杖。
     */
    private static boolean findCharmPresence(Player player) {
        try {
            Optional<SlotResult> curios = CuriosApi.getCuriosInventory(player)
                    .map(inv -> inv.findFirstCurio(s -> s.m_41720_() instanceof AirStaffCharmItem))
                    .orElse(Optional.empty());
            if (curios.isPresent()) return true;
        } catch (Exception ignored) {
        }
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof AirStaffCharmItem) return true;
        }
        return false;
    }

    /**
     * Uses the first charm found, preferring the curio slots and scanning the inventory only when
     * none is there, and returns slot 0 of that charm's item handler. With no charm it returns an
     * empty stack.
     */
    private ItemStack findCharmWand(Player player) {
        ItemStack charm = ItemStack.f_41583_;
        try {
            Optional<SlotResult> curios = CuriosApi.getCuriosInventory(player)
                    .map(inv -> inv.findFirstCurio(s -> s.m_41720_() instanceof AirStaffCharmItem))
                    .orElse(Optional.empty());
            if (curios.isPresent()) {
                charm = curios.get().stack();
            }
        } catch (Exception ignored) {
        }
        if (charm.m_41619_()) {
            for (ItemStack s : player.m_150109_().f_35974_) {
                if (s.m_41720_() instanceof AirStaffCharmItem) {
                    charm = s;
                    break;
                }
            }
        }
        if (!charm.m_41619_()) {
            var handler = WandUsingItemHandler.get(charm);
            return handler.getStackInSlot(0);
        }
        return ItemStack.f_41583_;
    }

    /**
     * Sends the inventory slot and the wand's item id, then closes the wheel; the return value
     * tells the wheel the click was handled.
     */
    private boolean trySwapInventory(int slotIndex, ItemStack menuStack) {
        ModNetwork.INSTANCE.sendToServer(new CWandSwapPacket(
                CWandSwapPacket.Source.INVENTORY, slotIndex, wandItemId(menuStack)));
        menu.close();
        return true;
    }

    private boolean trySwapBackpack(int encodedSlot, ItemStack menuStack) {
        // Decodes the negative wheel slot: -5 becomes 4.
        int actualSlot = -(encodedSlot + 1);
        ModNetwork.INSTANCE.sendToServer(new CWandSwapPacket(
                CWandSwapPacket.Source.BACKPACK, actualSlot, wandItemId(menuStack)));
        menu.close();
        return true;
    }

    /**
     * The request carries only the RECEIVE source, slot -1 and an empty id.
     */
    private boolean tryExtract() {
        ModNetwork.INSTANCE.sendToServer(new CWandSwapPacket(
                CWandSwapPacket.Source.RECEIVE, -1, ""));
        menu.close();
        return true;
    }

    /**
     * Returns an empty string for a null or empty stack and for an item with no registry key.
     */
    private static String wandItemId(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null ? key.toString() : "";
    }

    /**
     * Counts only non-empty wand stacks in the f_35974_ list; backpack changes are caught through
     * the fingerprint in tick instead.
     */
    private static int countWandsInInventory(Player player) {
        int count = 0;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_41720_() instanceof IWand) {
                count++;
            }
        }
        return count;
    }

    public boolean m_7043_() {
        return false;
    }
}
