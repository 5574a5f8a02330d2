/*
 * Tests how the capability builds its virtual wand from the charm. It checks the cached stack, its
 * focus and cast time on the server, and the synced client copy. It also checks what survives
 * logout and death, and what happens when the charm's wand is replaced or removed.
 */
package com.zenmeno.airstaff;

import static org.junit.jupiter.api.Assertions.*;

import com.zenmeno.airstaff.common.items.AirStaffCharmItem;
import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 5: the virtual wand is resolved from the charm, synced, saved and copied on death. */
class VirtualWandTest extends GameTestBase {

    @Test
    void builtFromTheCharmSyncedToTheClientSavedAndCopiedOnDeath() {
        game.give(charm(wand("timed_focus")));
        game.tick(2);
        ItemStack server = cap(game.player()).getCachedWandStack();
        assertEquals("goety:dark_wand", id(server));
        assertEquals("goety:timed_focus", id(cap(game.player()).getFocus()));
        // For the timed focus, the cached wand carries a Cast Time of 20.
        assertEquals(20, server.getTag().getInt("Cast Time"));
        assertEquals("goety:timed_focus", id(cap(game.client()).getFocus()));

        game.pressKey(GLFW.GLFW_KEY_V).tick(3);
        assertTrue(cap(game.player()).isCasting());
        // The focus survives logging out and back in, but the cast in progress does not.
        game.logout().login();
        assertEquals("goety:timed_focus", id(cap(game.player()).getFocus()));
        assertFalse(cap(game.player()).isCasting());
        game.die().respawn();
        assertEquals("goety:timed_focus", id(cap(game.player()).getFocus()));
        assertEquals("goety:dark_wand", id(cap(game.player()).getCachedWandStack()));
    }

    @Test
    void anotherWandInTheCharmKeepsTheVirtualFocusAndAnEmptyCharmClearsIt() {
        ItemStack charm = charm(wand("instant_focus"));
        game.give(charm);
        game.tick(1);
        WandUsingItemHandler handler = WandUsingItemHandler.get(charm);
        // The charm is changed through its handler directly, and one tick is enough for the
        // capability to see the new wand.
        handler.extractItem();
        handler.insertItem(stack("goety:soul_staff"));
        game.tick(1);
        // Changing to a different wand item keeps the focus chosen earlier on the virtual wand.
        assertEquals("goety:soul_staff", id(cap(game.player()).getCachedWandStack()));
        assertEquals("goety:instant_focus", id(cap(game.player()).getFocus()));

        handler.extractItem();
        game.tick(1);
        assertFalse(AirStaffCharmItem.hasStoredWand(charm));
        // With the charm empty, the cached wand falls back to a dark wand while the charm wand
        // reads as empty.
        assertEquals("goety:dark_wand", id(cap(game.player()).getCachedWandStack()));
        assertEquals("", id(cap(game.player()).getCharmWandStack()));
    }
}
