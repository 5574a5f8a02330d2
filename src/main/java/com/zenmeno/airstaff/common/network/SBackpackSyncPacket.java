/*
 * Server-to-client message carrying one backpack's UUID and its contents as NBT. On receipt the
 * work is queued, and DistExecutor makes sure ClientPacketHandler.handleBackpackSync is only
 * called on the client side. The handler reads the data back through the two getters.
 */
package com.zenmeno.airstaff.common.network;

import com.zenmeno.airstaff.client.network.ClientPacketHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SBackpackSyncPacket {

    private final UUID backpackUuid;
    private final CompoundTag contentsNbt;

    public SBackpackSyncPacket(UUID backpackUuid, CompoundTag contentsNbt) {
        this.backpackUuid = backpackUuid;
        this.contentsNbt = contentsNbt;
    }

    public static void encode(SBackpackSyncPacket msg, FriendlyByteBuf buf) {
        // UUID is written first and the tag second; decode reads them back in this same order.
        buf.m_130077_(msg.backpackUuid);
        buf.m_130079_(msg.contentsNbt);
    }

    public static SBackpackSyncPacket decode(FriendlyByteBuf buf) {
        return new SBackpackSyncPacket(buf.m_130259_(), buf.m_130260_());
    }

    public static void consume(SBackpackSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleBackpackSync(msg)));
        ctx.get().setPacketHandled(true);
    }

    public UUID getBackpackUuid() {
        return backpackUuid;
    }

    public CompoundTag getContentsNbt() {
        return contentsNbt;
    }
}
