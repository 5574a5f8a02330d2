/*
 * Server-to-client message describing another player's cast state: entity id, casting flag, start
 * tick, wand item id and wand NBT. The constructor replaces a null id or tag with an empty value,
 * so encode always has data to write. The client handler reads the decoded message through the
 * getters after consume queues it.
 */
package com.zenmeno.airstaff.common.network;

import com.zenmeno.airstaff.client.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SOtherPlayerCastingPacket {

    private final int playerId;
    private final boolean casting;
    private final long castStartTick;
    private final String wandItemId;
    private final CompoundTag wandTag;

    public SOtherPlayerCastingPacket(int playerId, boolean casting, long castStartTick, String wandItemId, CompoundTag wandTag) {
        this.playerId = playerId;
        this.casting = casting;
        this.castStartTick = castStartTick;
        // Both defaults also apply on decode, since decode goes through this same constructor.
        this.wandItemId = wandItemId != null ? wandItemId : "";
        this.wandTag = wandTag != null ? wandTag : new CompoundTag();
    }

    public static void encode(SOtherPlayerCastingPacket msg, FriendlyByteBuf buf) {
        // The write order is id, flag, tick, item id string, tag. decode must read in exactly this
        // order, or every later field is read from the wrong bytes.
        buf.m_130130_(msg.playerId);
        buf.writeBoolean(msg.casting);
        buf.m_130103_(msg.castStartTick);
        buf.m_130070_(msg.wandItemId);
        buf.m_130079_(msg.wandTag);
    }

    public static SOtherPlayerCastingPacket decode(FriendlyByteBuf buf) {
        return new SOtherPlayerCastingPacket(buf.m_130242_(), buf.readBoolean(), buf.m_130258_(), buf.m_130277_(), buf.m_130260_());
    }

    /** 客户端处理其他玩家施法状态同步 */
    public static void consume(SOtherPlayerCastingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor only calls the client-only handler when running on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleOtherPlayerCasting(msg)));
        ctx.get().setPacketHandled(true);
    }

    public int getPlayerId() {
        return playerId;
    }

    public boolean isCasting() {
        return casting;
    }

    public long getCastStartTick() {
        return castStartTick;
    }

    public String getWandItemId() {
        return wandItemId;
    }

    public CompoundTag getWandTag() {
        return wandTag;
    }
}
