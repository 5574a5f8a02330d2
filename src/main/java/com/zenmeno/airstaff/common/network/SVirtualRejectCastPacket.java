/*
 * Defines an empty network message with its encode, decode and handler functions. The handler
 * queues work that, on the client side only, passes the message to
 * ClientPacketHandler.handleVirtualRejectCast.
 */
package com.zenmeno.airstaff.common.network;

import com.zenmeno.airstaff.client.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client refusal of a virtual cast. It has no payload; the client resets its cast flags.
 */
public class SVirtualRejectCastPacket {

    public static void encode(SVirtualRejectCastPacket msg, FriendlyByteBuf buf) {}

    public static SVirtualRejectCastPacket decode(FriendlyByteBuf buf) {
        return new SVirtualRejectCastPacket();
    }

    public static void consume(SVirtualRejectCastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the work onto the main thread, and the nested supplier keeps the
        // client-only handler class from loading on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleVirtualRejectCast(msg)));
        // The packet is marked handled at once, without waiting for the queued work.
        ctx.get().setPacketHandled(true);
    }
}
