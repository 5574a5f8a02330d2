/*
 * Server-to-client sync of the receiving player's own virtual wand: its NBT, casting flag, cast
 * start tick and active wand item id. consume queues the work and, on the client only, passes the
 * message to ClientPacketHandler.handleVirtualWandSync, which reads it through the getters.
 */
package com.zenmeno.airstaff.common.network;

import com.zenmeno.airstaff.client.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SVirtualWandSyncPacket {

    private final CompoundTag wandTag;
    private final boolean casting;
    private final long castStartTick;
    /** 当前生效杖的物品 ID，随 wandTag 一起下发 */
    private final String activeWandItemId;

    public SVirtualWandSyncPacket(CompoundTag wandTag, boolean casting, long castStartTick, String activeWandItemId) {
        // wandTag is stored as given, with no null replacement, unlike activeWandItemId.
        this.wandTag = wandTag;
        this.casting = casting;
        this.castStartTick = castStartTick;
        this.activeWandItemId = activeWandItemId != null ? activeWandItemId : "";
    }

    public static void encode(SVirtualWandSyncPacket msg, FriendlyByteBuf buf) {
        // The write order is tag, flag, tick, id string. decode reads the same order, so adding a
        // field means changing both methods together.
        buf.m_130079_(msg.wandTag);
        buf.writeBoolean(msg.casting);
        buf.m_130103_(msg.castStartTick);
        buf.m_130070_(msg.activeWandItemId);
    }

    public static SVirtualWandSyncPacket decode(FriendlyByteBuf buf) {
        return new SVirtualWandSyncPacket(buf.m_130260_(), buf.readBoolean(), buf.m_130258_(), buf.m_130277_());
    }

    public static void consume(SVirtualWandSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The packet is marked handled right after queuing, on the network side, not after the
        // client handler runs.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleVirtualWandSync(msg)));
        ctx.get().setPacketHandled(true);
    }

    public CompoundTag getWandTag() {
        return wandTag;
    }

    public boolean isCasting() {
        return casting;
    }

    public long getCastStartTick() {
        return castStartTick;
    }

    public String getActiveWandItemId() {
        return activeWandItemId;
    }
}
