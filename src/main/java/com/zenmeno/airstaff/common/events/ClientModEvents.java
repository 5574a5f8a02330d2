/*
 * Client-side handlers, run on client ticks and movement-input updates, drive a hold-to-cast key,
 * open a wand selection radial menu, and play breathing spells locally. Each START-phase tick runs
 * the cast key first, then the menu key, then breath playback, so a release that clears
 * isVirtualCasting stops playback in that same tick. The two WasDown flags turn key polling into
 * press and release edges. While the radial menu screen is open, movement input is rebuilt from
 * raw keyboard and mouse state.
 */
package com.zenmeno.airstaff.common.events;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.zenmeno.airstaff.client.gui.screen.WandCircleRadialMenuScreen;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.items.AirStaffCharmItem;
import com.zenmeno.airstaff.common.network.CStartCastPacket;
import com.zenmeno.airstaff.common.network.CStopCastPacket;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.init.ModKeybindings;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "air_staff", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientModEvents {

    /**
     * Key states from the previous tick; comparing them with the current state makes a held key
     * act once on press and once on release.
     */
    private static boolean vKeyWasDown = false;
    private static boolean wandCircleKeyWasDown = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        // Every handler below reads the player in f_91074_, so a tick without one does nothing.
        if (mc.f_91074_ == null) return;

        handleVKey(mc);
        handleWandCircleKey(mc);
        handleBreathRendering(mc);
    }

    /**
     * 法杖选择轮盘键逻辑
     */
    private static void handleWandCircleKey(Minecraft mc) {
        // 按键未绑定时跳过按键检测
        if (ModKeybindings.WAND_CIRCLE_KEY.m_90862_()) {
            // Returning here also leaves wandCircleKeyWasDown unchanged.
            return;
        }

        boolean isDown = ModKeybindings.WAND_CIRCLE_KEY.m_90857_();
        // Only the tick the key goes down acts, so holding it does not reopen the menu.
        if (isDown && !wandCircleKeyWasDown) {
            while (ModKeybindings.WAND_CIRCLE_KEY.m_90859_()) {
                // The menu opens only when f_91080_ holds no screen and the player has an
                // AirStaffCharmItem.
                if (mc.f_91080_ == null && mc.f_91074_ != null) {
                    if (hasAirStaffCharm(mc.f_91074_)) {
                        mc.m_91152_(new WandCircleRadialMenuScreen());
                    }
                }
            }
        }
        wandCircleKeyWasDown = isDown;
    }

    private static boolean hasAirStaffCharm(Player player) {
        // Curios is checked first; any exception from it is swallowed and the search falls through
        // to the inventory list f_35974_, so a charm carried there is still found.
        try {
            var opt = CuriosApi.getCuriosInventory(player)
                    .map(handler -> handler.findFirstCurio(item -> item.m_41720_() instanceof AirStaffCharmItem))
                    .orElse(Optional.empty());
            if (opt.isPresent()) return true;
        } catch (Exception ignored) {
        }
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof AirStaffCharmItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * 轮盘界面打开时，仍按物理按键状态更新移动输入
     */
    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        // 如果不是本地玩家，跳过
        if (!(event.getEntity() instanceof LocalPlayer)) {
            return;
        }

        // Other screens leave the input the event already holds.
        if (Minecraft.m_91087_().f_91080_ instanceof WandCircleRadialMenuScreen) {
            Input input = event.getInput();
            Options settings = Minecraft.m_91087_().f_91066_;

            input.f_108568_ = isKeyDown(settings.f_92085_);
            input.f_108569_ = isKeyDown(settings.f_92087_);
            input.f_108570_ = isKeyDown(settings.f_92086_);
            input.f_108571_ = isKeyDown(settings.f_92088_);

            // Each axis is 0 when both or neither of its keys are down, else plus or minus one;
            // for example only f_108568_ down gives 1.0F, and both down give 0.0F.
            input.f_108567_ = input.f_108568_ == input.f_108569_ ? 0.0F : (input.f_108568_ ? 1.0F : -1.0F);
            input.f_108566_ = input.f_108570_ == input.f_108571_ ? 0.0F : (input.f_108570_ ? 1.0F : -1.0F);

            input.f_108572_ = isKeyDown(settings.f_92089_);
            input.f_108573_ = isKeyDown(settings.f_92090_);
        }
    }

    /**
     * 直接读取按键（键盘或鼠标）的物理按下状态
     */
    public static boolean isKeyDown(KeyMapping keybind) {
        // An unbound mapping always reads as not pressed.
        if (keybind.m_90862_()) {
            return false;
        }

        boolean pressed;

        // Keyboard mappings are polled through InputConstants and mouse mappings through GLFW,
        // both against the window handle from m_85439_; any other key type reports false.
        switch (keybind.getKey().m_84868_()) {
            case KEYSYM:
                pressed = InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(),
                        keybind.getKey().m_84873_());
                break;
            case MOUSE:
                pressed = GLFW.glfwGetMouseButton(Minecraft.m_91087_().m_91268_().m_85439_(),
                        keybind.getKey().m_84873_()) == GLFW.GLFW_PRESS;
                break;
            default:
                pressed = false;
                break;
        }

        return pressed;
    }

    // ========== 状态变量 ==========
    public static boolean isVirtualCasting = false;
    /**
     * Public client-wide casting state: handleVKey sets pendingCastRequest when it sends a start
     * packet and clears both flags on release, and isVirtualCasting gates handleBreathRendering.
     * virtualCastStartTick is not written in this class.
     */
    public static long virtualCastStartTick = 0;
    public static boolean pendingCastRequest = false;

    // ========== 渲染逻辑 ==========
    private static void handleBreathRendering(Minecraft mc) {
        // Playback needs both this client flag and the capability's own casting state.
        if (!isVirtualCasting || mc.f_91074_ == null) return;

        mc.f_91074_.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
            if (!cap.isCasting()) {
                return;
            }

            ItemStack vWand = cap.getCachedWandStack();
            IFocus magicFocus = IWand.getMagicFocus(vWand);

            if (magicFocus != null) {
                ISpell spell = magicFocus.getSpell();

                if (spell instanceof IBreathingSpell breathing) {
                    ItemStack focus = IWand.getFocus(vWand);
                    if (focus.m_41619_()) return;

                    // On cooldown nothing plays unless m_7500_ is true for the player, the same
                    // check handleVKey makes before requesting a cast.
                    if (!mc.f_91074_.m_7500_() && SEHelper.isOnCooldown(mc.f_91074_, focus)) {
                        return;
                    }

                    // The cast requires the cached wand stack's item to be a DarkWand.
                    DarkWand wand = (DarkWand) vWand.m_41720_();
                    wand.MagicResults(vWand, mc.f_91074_.m_9236_(), mc.f_91074_, breathing);
                }
            }
        });
    }

    // ========== V键逻辑 ==========
    private static void handleVKey(Minecraft mc) {
        boolean isDown = ModKeybindings.FREE_CAST_KEY.m_90857_();

        // On press, a cast is requested only when a wand with a magic focus is found and its focus
        // is not on cooldown; the cooldown path records the key state and returns without sending.
        if (isDown && !vKeyWasDown) {
            ItemStack wand = WandUtil.findWand(mc.f_91074_);
            if (!wand.m_41619_() && IWand.getMagicFocus(wand) != null) {
                ItemStack focus = WandUtil.findFocus(mc.f_91074_);
                if (!mc.f_91074_.m_7500_() && !focus.m_41619_() && SEHelper.isOnCooldown(mc.f_91074_, focus)) {
                    vKeyWasDown = isDown;
                    return;
                }
                // 标记施法请求
                pendingCastRequest = true;
                ModNetwork.INSTANCE.sendToServer(new CStartCastPacket());
            }
        } else if (!isDown && vKeyWasDown) {
            isVirtualCasting = false;
            pendingCastRequest = false;
            ModNetwork.INSTANCE.sendToServer(new CStopCastPacket());
        }
        vKeyWasDown = isDown;
    }
}
