package com.zenmeno.airstaff.mixin;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.client.inventory.container.SoulItemContainer;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.Polarice3.Goety.common.network.client.CWandKeyPacket;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.inventory.VirtualSoulItemContainer;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截法杖按键包
 * 当玩家未携带真实法杖时，按下法杖按键打开缓存的虚拟法杖的GUI
 */
@Mixin(CWandKeyPacket.class)
public class CWandKeyPacketMixin {

    /**
     * Runs after Goety's own consume has finished, and queues its work after the work that
     * handler queued, so the virtual wand only adds to what that handler does.
     */
    @Inject(method = "consume", at = @At("TAIL"), remap = false)
    private static void onConsume(CWandKeyPacket packet, Supplier<NetworkEvent.Context> ctx, CallbackInfo ci) {
        // Player state is read and the menu opened on the server thread, not the network thread.
        ctx.get().enqueueWork(() -> {
            // getSender is null when the packet did not come from a player connection, and then
            // there is no one to open a screen for.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // 检查是否有真实法杖
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();
            // A wand in either hand means Goety's own handling applies, and the virtual wand must
            // not open a second screen.
            if ((!main.m_41619_() && main.m_41720_() instanceof IWand) ||
                    (!off.m_41619_() && off.m_41720_() instanceof IWand)) {
                return;
            }

            // Skips when the open menu is already a SoulItemContainer, so repeated key presses do
            // not reopen the screen.
            if (player.f_36096_ instanceof SoulItemContainer) {
                return;
            }

            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                ItemStack vWand = cap.getCachedWandStack();
                // An empty cached stack means no wand has been cached, so the key press does
                // nothing.
                if (vWand.m_41619_()) return;

                cap.setActiveGUIWand(vWand);
                SimpleMenuProvider provider = new SimpleMenuProvider(
                        (id, inventory, p) -> new VirtualSoulItemContainer(id, inventory, SoulUsingItemHandler.get(vWand), vWand, InteractionHand.MAIN_HAND),
                        Component.m_237115_(vWand.m_41778_()));
                // The extra data is a single boolean true, and the client-side reader must expect
                // exactly this layout.
                NetworkHooks.openScreen(player, provider, buf -> buf.writeBoolean(true));
            });
        });
    }
}
