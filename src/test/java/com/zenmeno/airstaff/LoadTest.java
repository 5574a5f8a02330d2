/*
 * Checks after boot that the mod is loaded, that the charm id is registered as both an item and a
 * menu type, that seven network messages and the capability are registered, and that both key
 * mappings exist with V and Tab as their default keys. It then checks that boot wrote the client
 * config with a hud section holding x 10 and y 30. Last, it edits x to 64 and boots again in the
 * same folder to confirm that the new value is read and y stays at 30.
 */
package com.zenmeno.airstaff;

import static org.junit.jupiter.api.Assertions.*;

import com.zenmeno.airstaff.client.config.AirStaffClientConfig;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.init.ModKeybindings;

import host.GameDriver;
import host.ModLoading;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LoadTest extends GameTestBase {

    @Test
    void bootRegistersEverythingAndReadsTheClientConfig() throws Exception {
        assertTrue(ModLoading.loadedMods().containsKey("air_staff"));
        ResourceLocation charm = new ResourceLocation("air_staff", "air_staff_charm");
        assertTrue(ForgeRegistries.ITEMS.getKeys().contains(charm));
        assertTrue(ForgeRegistries.MENU_TYPES.getKeys().contains(charm));
        // Seven is the number of messages on the channel, so adding or removing a packet changes
        // it.
        assertEquals(7, ModNetwork.INSTANCE.messageCount());
        assertTrue(VirtualWandCapabilityProvider.CAPABILITY.isRegistered());
        assertTrue(Minecraft.m_91087_().f_91066_.keyMappings.contains(ModKeybindings.FREE_CAST_KEY));
        assertTrue(Minecraft.m_91087_().f_91066_.keyMappings.contains(ModKeybindings.WAND_CIRCLE_KEY));
        assertEquals(GLFW.GLFW_KEY_V, ModKeybindings.FREE_CAST_KEY.getKey().m_84873_());
        assertEquals(GLFW.GLFW_KEY_TAB, ModKeybindings.WAND_CIRCLE_KEY.getKey().m_84873_());

        Path config = dir.resolve("config/air_staff-client.toml");
        String text = Files.readString(config);
        assertTrue(text.contains("[hud]") && text.contains("x = 10") && text.contains("y = 30"), text);
        assertEquals(10, AirStaffClientConfig.HUD_X.get());
        Files.writeString(config, text.replace("x = 10", "x = 64"));
        // Booting again without joining a player is enough for the config to be read again.
        GameDriver.boot(dir);
        assertEquals(64, AirStaffClientConfig.HUD_X.get());
        assertEquals(30, AirStaffClientConfig.HUD_Y.get());
    }
}
