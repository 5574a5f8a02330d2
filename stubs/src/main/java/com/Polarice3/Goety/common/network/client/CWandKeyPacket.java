// Stand-in for Goety's com.Polarice3.Goety.common.network.client.CWandKeyPacket (host stub, not the real mod).
package com.Polarice3.Goety.common.network.client;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.client.inventory.container.SoulItemContainer;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

import java.util.function.Supplier;

/** The wand key: opens the focus menu of the wand in the sender's hand (main hand first). */
public class CWandKeyPacket {
    public static void encode(CWandKeyPacket packet, FriendlyByteBuf buf) {
    }

    public static CWandKeyPacket decode(FriendlyByteBuf buf) {
        return new CWandKeyPacket();
    }

    public static void consume(CWandKeyPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack wand = player.m_21120_(hand);
                if (wand.m_41720_() instanceof IWand) {
                    SimpleMenuProvider provider = new SimpleMenuProvider(
                            (id, inventory, p) -> new SoulItemContainer(id, inventory, SoulUsingItemHandler.get(wand), wand, hand),
                            Component.m_237115_(wand.m_41778_()));
                    NetworkHooks.openScreen(player, provider, buf -> buf.writeBoolean(hand == InteractionHand.MAIN_HAND));
                    return;
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
