// Stand-in for Goety's com.Polarice3.Goety.client.events.ClientEvents (host stub, not the real mod).
package com.Polarice3.Goety.client.events;

import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.client.CWandKeyPacket;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.lwjgl.glfw.GLFW;

public class ClientEvents {
    public static final KeyMapping WAND_KEY = new KeyMapping("key.goety.wand", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.goety");
    /** Set while a radial menu is open; the wand key is ignored then. */
    public static boolean radialOpen;

    public static void wipeOpen() {
        radialOpen = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) return;
        while (WAND_KEY.m_90859_()) {
            if (!radialOpen) ModNetwork.INSTANCE.sendToServer(new CWandKeyPacket());
        }
    }
}
