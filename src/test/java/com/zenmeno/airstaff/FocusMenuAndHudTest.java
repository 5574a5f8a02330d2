/*
 * Tests that pressing G opens Goety's focus menu on the virtual wand, and that a focus moved in
 * there is kept on the server and the client after the menu closes. It also checks that the wand
 * HUD is drawn at the position read from the client config, and hidden while a real wand is held.
 * Frames are rendered on demand and their draw logs searched for item and text entries.
 */
package com.zenmeno.airstaff;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.client.gui.screen.inventory.SoulItemScreen;
import com.zenmeno.airstaff.common.inventory.VirtualSoulItemContainer;

import host.GameDriver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 8 and 12: Goety's focus menu on the virtual wand, and the virtual wand HUD. */
class FocusMenuAndHudTest extends GameTestBase {

    @Test
    void wandKeyOpensTheFocusMenuOfTheVirtualWandAndTheFocusIsKeptOnClose() {
        game.give(charm(wand(null)));
        // Index 9 is the first main-inventory slot, which holds the focus that will be moved into
        // the wand.
        game.setSlot(9, stack("goety:touch_focus"));
        game.tick(2);
        ServerPlayer player = game.player();
        game.pressKey(GLFW.GLFW_KEY_G).tick(1);
        // The key's packet only queues the work: the menu opens on the server's next tick.
        assertSame(player.f_36095_, player.f_36096_);
        game.tick(1).releaseKey(GLFW.GLFW_KEY_G);
        VirtualSoulItemContainer menu = assertInstanceOf(VirtualSoulItemContainer.class, player.f_36096_);
        assertInstanceOf(SoulItemScreen.class, Minecraft.m_91087_().f_91080_);

        // The focus's menu index is found by scanning, so the test does not depend on the focus
        // menu's slot layout.
        int focusSlot = 0;
        while (!id(menu.slots.get(focusSlot).getItem()).equals("goety:touch_focus")) focusSlot++;
        game.shiftClick(focusSlot).tick(1);
        game.closeScreen().tick(2);
        assertSame(player.f_36095_, player.f_36096_);
        assertEquals("goety:touch_focus", id(cap(player).getFocus()));
        assertEquals("goety:touch_focus", id(cap(game.client()).getFocus()));
        // Slot 9 being empty shows that the focus was moved, not copied.
        assertTrue(player.getInventory().m_8020_(9).isEmpty());
    }

    @Test
    void hudDrawsTheVirtualWandAtTheConfiguredPlaceUnlessAWandIsHeld() throws Exception {
        game.give(charm(wand(null)));
        game.tick(2);
        List<String> drawn = frame().log;
        // With the defaults x 10 and y 30, the icon is at 10, 202 and the text at 30, 206; with y
        // 100 the icon moves to 132, so y is subtracted from 232 while x is used as it is.
        assertTrue(drawn.contains("item:goety:dark_wand@10,202"), drawn::toString);
        assertTrue(drawn.contains("text:『Dark Wand』@30,206"), drawn::toString);

        Path config = dir.resolve("config/air_staff-client.toml");
        Files.writeString(config, Files.readString(config).replace("x = 10", "x = 50").replace("y = 30", "y = 100"));
        // The config is read at boot, so the player logs out and a new game is booted in the same
        // folder to pick up the edit.
        game.logout();
        game = GameDriver.boot(dir).join();
        game.tick(2);
        drawn = frame().log;
        assertTrue(drawn.contains("item:goety:dark_wand@50,132"), drawn::toString);

        game.hold(stack("goety:soul_staff"), InteractionHand.OFF_HAND).tick(1);
        // HUD wand names begin with the 『 mark, so no such text may appear while a real wand is
        // held.
        assertTrue(frame().log.stream().noneMatch(s -> s.startsWith("text:『")));
        game.hold(ItemStack.EMPTY, InteractionHand.OFF_HAND).tick(1);
        assertTrue(frame().log.stream().anyMatch(s -> s.startsWith("text:『Dark Wand』")));
    }
}
