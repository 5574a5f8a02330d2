// Stand-in for Goety's com.Polarice3.Goety.common.network.server.SEUpdatePacket (host stub, not the real mod).
package com.Polarice3.Goety.common.network.server;

import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import java.util.function.Supplier;

/** The player's souls and focus cooldowns, applied to the local player's copy on the client. */
public class SEUpdatePacket {
    private final CompoundTag data;

    public SEUpdatePacket(CompoundTag data) {
        this.data = data;
    }

    public static void encode(SEUpdatePacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.data);
    }

    public static SEUpdatePacket decode(FriendlyByteBuf buf) {
        return new SEUpdatePacket(buf.m_130260_());
    }

    public static void consume(SEUpdatePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) SEHelper.getCapability(player).deserializeNBT(packet.data);
        });
        ctx.get().setPacketHandled(true);
    }
}
