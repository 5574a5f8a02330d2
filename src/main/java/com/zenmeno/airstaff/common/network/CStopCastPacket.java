/*
 * A client request, with no payload, to stop charging the virtual wand. The server calls
 * stopCasting on the player's capability and sends back a sync packet with its tag, casting state,
 * start tick and wand registry id. It does nothing when the capability is absent.
 */
package com.zenmeno.airstaff.common.network;

import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 客户端→服务端：结束蓄力。
 */
public class CStopCastPacket {
    public static void encode(CStopCastPacket msg, FriendlyByteBuf buf) {}

    public static CStopCastPacket decode(FriendlyByteBuf buf) {
        return new CStopCastPacket();
    }

    public static void consume(CStopCastPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        ctxSupplier.get().enqueueWork(() -> {
            ServerPlayer player = ctxSupplier.get().getSender();
            if (player == null) return;

            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                // There is no hand or wand check here, so a stop request always reaches the
                // capability.
                cap.stopCasting((ServerLevel) player.m_9236_(), player);

                // 同步回客户端
                // stopCasting 之后重新获取虚拟魔杖 stack
                ItemStack vWand = cap.getCachedWandStack();
                String wandId = "";
                if (!vWand.m_41619_()) {
                    ResourceLocation key = ForgeRegistries.ITEMS.getKey(vWand.m_41720_());
                    if (key != null) wandId = key.toString();
                }
                // A sync is sent on every stop, whether or not a cast was active, so the client
                // always gets the server's final state.
                ModNetwork.INSTANCE.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new SVirtualWandSyncPacket(cap.getWandTag(), cap.isCasting(), cap.getCastStartTick(), wandId));
            });
        });
        // Marks the packet handled at once, before the queued work runs.
        ctxSupplier.get().setPacketHandled(true);
    }
}
