/*
 * Gives each test a game driver booted in a fresh temporary folder, with the local player joined
 * at 0.5, 0, 0.5, and releases the keys tests press after each one. Static helpers build item
 * stacks from registry ids, read ids back, and build dark wands and charms with their contents
 * already inserted, so tests can start from ready-made items instead of inventory clicks. Other
 * helpers reach the virtual wand capability, read the soul count and render a frame whose draw log
 * tests search.
 */
package com.zenmeno.airstaff;

import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.Polarice3.Goety.utils.SEHelper;
import com.zenmeno.airstaff.common.capability.VirtualWandCapability;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;

import host.GameDriver;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Boots the stand-in game with the mod in a fresh folder and joins the local player for each test. */
abstract class GameTestBase {
    @TempDir
    Path dir;
    GameDriver game;

    @BeforeEach
    void boot() {
        game = GameDriver.boot(dir).join().moveTo(0.5, 0, 0.5);
    }

    @AfterEach
    void releaseKeys() {
        // Releasing V, Tab, G and W after every test keeps a failed test from leaving a key held
        // for the next.
        for (int key : new int[] {GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_W}) game.releaseKey(key);
        // The ticks let the releases reach the server, and they are skipped when no player is
        // joined.
        if (game.player() != null) game.tick(2);
    }

    static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    static String id(ItemStack stack) {
        // An empty stack gives "" instead of a registry lookup.
        return stack.isEmpty() ? "" : ForgeRegistries.ITEMS.getKey(stack.getItem()).toString();
    }

    /** A dark wand, with the given Goety focus (e.g. "instant_focus") in its slot, or none for null. */
    static ItemStack wand(String focus) {
        ItemStack wand = stack("goety:dark_wand");
        // Simulate is false, so the focus really goes into wand slot 0.
        if (focus != null) SoulUsingItemHandler.get(wand).insertItem(0, stack("goety:" + focus), false);
        return wand;
    }

    static ItemStack charm(ItemStack wand) {
        ItemStack charm = stack("air_staff:air_staff_charm");
        // A null wand leaves the charm empty, which the "No wand stored" tooltip test relies on.
        if (wand != null) WandUsingItemHandler.get(charm).insertItem(wand);
        return charm;
    }

    static VirtualWandCapability cap(Player player) {
        // orElseThrow makes a player without the capability fail the test at once.
        return player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).resolve().orElseThrow();
    }

    static int souls(Player player) {
        // Souls are read from the "Souls" entry of the capability's serialized form.
        return SEHelper.getCapability(player).serializeNBT().getInt("Souls");
    }

    static GuiGraphics frame() {
        // Renders one frame and returns the graphics object recorded for it, whose log lists each
        // draw call as text.
        Minecraft.m_91087_().renderFrame();
        return Minecraft.m_91087_().lastFrame;
    }
}
