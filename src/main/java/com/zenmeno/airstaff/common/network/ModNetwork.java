/*
 * Creates the mod's single network channel and registers its seven message types with sequential
 * ids. Forge compares PROTOCOL_VERSION on both sides, and the channel accepts only an exact string
 * match. Because each id comes from the order of registerMessage calls, client and server must
 * register in the same order for ids to line up.
 */
package com.zenmeno.airstaff.common.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Changing this string makes clients and servers with the old value reject the channel.
     */
    private static final String PROTOCOL_VERSION = "1";


    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("air_staff", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,  // client accepted versions
            PROTOCOL_VERSION::equals   // server accepted versions
    );

    /**
     * Incremented after each registration, so CStartCastPacket gets id 0 and
     * SOtherPlayerCastingPacket gets id 6. Inserting or moving a registration shifts every id
     * after it.
     */
    private static int packetId = 0;

    /**
     * Calling this a second time would register the same classes again with ids counting on from
     * 7.
     */
    public static void init() {
        //客户端 -> 服务端
        INSTANCE.registerMessage(packetId++, 
                CStartCastPacket.class, 
                CStartCastPacket::encode, 
                CStartCastPacket::decode, 
                CStartCastPacket::consume);
        INSTANCE.registerMessage(packetId++, 
                CStopCastPacket.class, 
                CStopCastPacket::encode, 
                CStopCastPacket::decode, 
                CStopCastPacket::consume);

        //服务端 -> 客户端
        INSTANCE.registerMessage(packetId++, 
                SVirtualWandSyncPacket.class, 
                SVirtualWandSyncPacket::encode, 
                SVirtualWandSyncPacket::decode, 
                SVirtualWandSyncPacket::consume);

        //服务端 -> 客户端：拒绝施法
        INSTANCE.registerMessage(packetId++, 
                SVirtualRejectCastPacket.class, 
                SVirtualRejectCastPacket::encode, 
                SVirtualRejectCastPacket::decode, 
                SVirtualRejectCastPacket::consume);

        //客户端 -> 服务端：魔杖交换
        INSTANCE.registerMessage(packetId++, 
                CWandSwapPacket.class, 
                CWandSwapPacket::encode, 
                CWandSwapPacket::decode, 
                CWandSwapPacket::consume);

        //服务端 -> 客户端：背包同步
        INSTANCE.registerMessage(packetId++,
                SBackpackSyncPacket.class,
                SBackpackSyncPacket::encode,
                SBackpackSyncPacket::decode,
                SBackpackSyncPacket::consume);

        //服务端 -> 客户端：其他玩家施法状态同步
        INSTANCE.registerMessage(packetId++, 
                SOtherPlayerCastingPacket.class, 
                SOtherPlayerCastingPacket::encode, 
                SOtherPlayerCastingPacket::decode, 
                SOtherPlayerCastingPacket::consume);
    }
}
