/*
 * A client request, with no payload, to start charging the virtual wand. The server ignores it
 * when a real wand is in either hand. It rejects it when the cached virtual wand cannot cast.
 * Otherwise it starts casting and checks that casting began. It replies with a reject packet on
 * failure, or a sync packet carrying the tag, casting state, start tick and wand registry id.
 */
package com.zenmeno.airstaff.common.network;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.items.magic.DarkWand;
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
 * 客户端→服务端：开始蓄力。服务端校验后再触发 VirtualWandCapability.startCasting。
 */
public class CStartCastPacket {
    /**
     * The packet has no fields, so encode writes nothing and decode makes a fresh instance.
     */
    public static void encode(CStartCastPacket msg, FriendlyByteBuf buf) {}

    public static CStartCastPacket decode(FriendlyByteBuf buf) {
        return new CStartCastPacket();
    }

    public static void consume(CStartCastPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        // The handling runs in queued work on the main thread, not on the network thread.
        ctxSupplier.get().enqueueWork(() -> {
            ServerPlayer player = ctxSupplier.get().getSender();
            if (player == null) return;

            // 若玩家主手或副手已持有魔杖，则不进行虚拟魔杖蓄力，
            // 避免原版与虚拟魔杖同时施法。
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();
            // A wand in either hand ends handling with no reply.
            if ((!main.m_41619_() && main.m_41720_() instanceof IWand)
                    || (!off.m_41619_() && off.m_41720_() instanceof IWand)) {
                ctxSupplier.get().setPacketHandled(true);
                return;
            }

            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                ItemStack vWand = cap.getCachedWandStack();
                // With no cached virtual wand, nothing happens and no packet is sent back.
                if (vWand.m_41619_()) return;

                // 与原版魔杖相同：cannotCast 时拒绝蓄力
                DarkWand wand = (DarkWand) vWand.m_41720_();
                if (wand.cannotCast(player, vWand)) {
                    ModNetwork.INSTANCE.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new SVirtualRejectCastPacket());
                    return;
                }

                cap.startCasting((ServerLevel) player.m_9236_(), player);
                // 若 startCasting 后未实际进入蓄力状态，推送重置
                if (!cap.isCasting()) {
                    ModNetwork.INSTANCE.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new SVirtualRejectCastPacket());
                } else {
                    // 推送虚拟魔杖 tag + 蓄力状态同步
                    // startCasting 之后重新获取虚拟魔杖 stack
                    ItemStack wandAfterStart = cap.getCachedWandStack();
                    // Stays empty when there is no wand or the item has no registry key.
                    String wandId = "";
                    if (!wandAfterStart.m_41619_()) {
                        ResourceLocation key = ForgeRegistries.ITEMS.getKey(wandAfterStart.m_41720_());
                        if (key != null) wandId = key.toString();
                    }
                    ModNetwork.INSTANCE.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new SVirtualWandSyncPacket(cap.getWandTag(), cap.isCasting(), cap.getCastStartTick(), wandId));
                }
            });
        });
        // Runs right away, before the queued work above has executed.
        ctxSupplier.get().setPacketHandled(true);
    }
}
