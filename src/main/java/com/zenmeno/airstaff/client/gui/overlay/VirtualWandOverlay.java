/*
 * Draws a small HUD showing the stack cached in the player's virtual wand capability, right after
 * the vanilla hotbar overlay renders. The handler runs on the Forge bus on the client only. It
 * returns early for any other overlay, when there is no local player, when either hand already
 * holds an IWand item, or when the cached stack is empty. The position is read from the client
 * config on every draw.
 */
package com.zenmeno.airstaff.client.gui.overlay;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.zenmeno.airstaff.AirStaffMod;
import com.zenmeno.airstaff.client.config.AirStaffClientConfig;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AirStaffMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VirtualWandOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay, so filtering to the hotbar draws the HUD once per frame, on
        // top of the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;

        // The virtual HUD is hidden while a physical wand is held in either hand.
        if (hasPhysicalWand(player)) return;

        // Players without the capability attached get no HUD, because ifPresent does nothing for
        // them.
        player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
            ItemStack vWand = cap.getCachedWandStack();
            if (vWand.m_41619_()) return;

            renderWandHUD(event.getGuiGraphics(), mc, vWand);
        });
    }

    private static void renderWandHUD(GuiGraphics guiGraphics, Minecraft mc, ItemStack wandStack) {
        // Converts the bottom-relative offset: with height 240 and HUD_Y 30, y is 210, so the icon
        // is drawn at 202 and the text at 206.
        int screenHeight = mc.m_91268_().m_85446_();

        // 动态读取配置文件中的 X 和 Y 坐标
        int x = AirStaffClientConfig.HUD_X.get();
        // Y坐标计算：屏幕总高度减去配置的距离底边的偏移量
        int y = screenHeight - AirStaffClientConfig.HUD_Y.get();

        // 绘制物品图标
        guiGraphics.m_280203_(wandStack, x, y - 8);

        // 绘制物品文字
        Component name = wandStack.m_41786_();
        String text = "『" + name.getString() + "』";
        // The text starts 20 px right of the icon, in colour -1 (all bits set, opaque white) with
        // a shadow.
        guiGraphics.m_280056_(mc.f_91062_, text, x + 20, y - 4, -1, true);
    }

    /**
     * Empty stacks are skipped before the item's type is tested, and a wand in either hand counts.
     */
    private static boolean hasPhysicalWand(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        return (!main.m_41619_() && main.m_41720_() instanceof IWand) ||
                (!off.m_41619_() && off.m_41720_() instanceof IWand);
    }
}
