/*
 * Tests the free-cast flow from start to finish. The player is given a charm holding a dark wand
 * with a chosen Goety focus, V is pressed or released through the game driver, the game ticks, and
 * then health, souls, cooldowns and the casting flag are checked on the server and client copies
 * of the capability. Counters kept in the player's persistent data track how many times charging,
 * timed and breath spells have fired. The ticks after each key press give the client's packet time
 * to reach the server and the answer time to come back.
 */
package com.zenmeno.airstaff;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.entities.util.CastSpellTrap;
import com.Polarice3.Goety.init.ModCreativeTab;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.zenmeno.airstaff.common.events.ClientModEvents;
import com.zenmeno.airstaff.common.network.CStartCastPacket;
import com.zenmeno.airstaff.common.network.ModNetwork;

import host.GameDriver;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 6, 7, 13 and 14: free cast with V, breath effects, Goety seeing the virtual wand, other players' casting. */
class CastTest extends GameTestBase {

    /**
     * The two ticks let the virtual wand be resolved from the new charm and synced before any key
     * is pressed.
     */
    private ServerPlayer withCharm(String focus) {
        game.give(charm(wand(focus)));
        game.tick(2);
        return game.player();
    }

    /**
     * Uses getInt on the persistent data, so a counter that was never written reads as 0.
     */
    private static int count(Player player, String key) {
        return player.getPersistentData().getInt(key);
    }

    @Test
    void instantSpellCastsAtOnceSpendingSoulsAndSettingTheCooldown() {
        ServerPlayer player = withCharm("instant_focus");
        player.setHealth(10);
        game.pressKey(GLFW.GLFW_KEY_V).tick(3);
        // Health going from 10 to 12 and souls from 100 to 95 show that the spell ran once and its
        // cost was paid.
        assertEquals(12, player.getHealth());
        assertEquals(95, souls(player));
        assertTrue(SEHelper.isOnCooldown(player, cap(player).getFocus()));
        assertFalse(cap(player).isCasting());
        // A second press right after release falls inside the cooldown, so health stays at 12.
        game.releaseKey(GLFW.GLFW_KEY_V).tick(2).pressKey(GLFW.GLFW_KEY_V).tick(3);
        assertEquals(12, player.getHealth());
    }

    @Test
    void aRealWandInHandOrAnotherItemInUseKeepsTheVirtualWandOut() {
        ServerPlayer player = withCharm("instant_focus");
        player.setHealth(10);
        game.hold(stack("goety:soul_staff"), InteractionHand.OFF_HAND);
        // The start packet is sent directly, without the client's own checks, so only the server's
        // refusal keeps health at 10.
        ModNetwork.INSTANCE.sendToServer(new CStartCastPacket());
        game.tick(2);
        assertEquals(10, player.getHealth());
        game.hold(stack("goety:touch_focus"), InteractionHand.OFF_HAND);
        // Starting to use another item is enough, and no tick is needed before Goety's lookups
        // come back empty.
        player.startUsingItem(InteractionHand.OFF_HAND);
        assertTrue(WandUtil.findWand(player).isEmpty());
        assertTrue(WandUtil.findFocus(player).isEmpty());
    }

    @Test
    void chargingSpellShootsEveryCooldownUntilReleasedAndStopsWhenSoulsRunOut() {
        ServerPlayer player = withCharm("charging_focus");
        game.pressKey(GLFW.GLFW_KEY_V).tick(3);
        assertTrue(cap(player).isCasting());
        assertTrue(cap(game.client()).isCasting());
        // Each shot costs 10 souls, so 3 shots leave 70; the range of 2 to 4 shots allows for tick
        // timing around the cooldown.
        game.tick(30);
        int shots = count(player, "GoetyCharging");
        assertTrue(shots >= 2 && shots <= 4, "shots " + shots);
        assertEquals(100 - 10 * shots, souls(player));
        game.releaseKey(GLFW.GLFW_KEY_V).tick(3);
        assertFalse(cap(player).isCasting());
        assertTrue(SEHelper.isOnCooldown(player, cap(player).getFocus()));
        // The counter is unchanged 20 ticks after release, which shows that no shot fires once
        // casting stops.
        game.tick(20);
        assertEquals(shots, count(player, "GoetyCharging"));

        // Too few souls for the next shot ends a held cast; creative mode keeps it going.
        game.tick(80);
        // This leaves exactly 15 souls, enough for one 10-soul shot but not a second, hence shots
        // + 1.
        SEHelper.decreaseSouls(player, souls(player) - 15);
        game.pressKey(GLFW.GLFW_KEY_V).tick(40);
        assertFalse(cap(player).isCasting());
        assertEquals(shots + 1, count(player, "GoetyCharging"));
        game.releaseKey(GLFW.GLFW_KEY_V).tick(80);
        // Only 5 souls remain here, below the 10 a shot needs, so a cast still running after 40
        // ticks shows that creative mode skips the soul check.
        game.creative(true).pressKey(GLFW.GLFW_KEY_V).tick(40);
        assertTrue(cap(player).isCasting());
    }

    @Test
    void timedSpellFiresOnceAtItsDuration() {
        ServerPlayer player = withCharm("timed_focus");
        // At 10 ticks the cast is running but has not fired, and by 25 ticks it has fired once and
        // ended, which fits the Cast Time of 20 the virtual wand carries.
        game.pressKey(GLFW.GLFW_KEY_V).tick(10);
        assertTrue(cap(player).isCasting());
        assertEquals(0, count(player, "GoetyTimed"));
        game.tick(15);
        assertEquals(1, count(player, "GoetyTimed"));
        assertFalse(cap(player).isCasting());
    }

    @Test
    void serverRefusesACastTheWandCannotMakeAndTheClientResetsItsFlags() {
        ServerPlayer player = withCharm("instant_focus");
        // With all 100 souls drained the server refuses, so the client's pendingCastRequest, set
        // on the press, must be cleared along with its virtual casting flag once the refusal
        // arrives.
        SEHelper.decreaseSouls(player, 100);
        player.setHealth(10);
        game.pressKey(GLFW.GLFW_KEY_V).tick(1);
        assertTrue(ClientModEvents.pendingCastRequest);
        game.tick(2);
        assertFalse(ClientModEvents.pendingCastRequest);
        assertFalse(ClientModEvents.isVirtualCasting);
        assertEquals(10, player.getHealth());
    }

    @Test
    void touchSpellHitsTheEntityInFrontAndBlockSpellTheBlockInFront() {
        // The second player stands 3 blocks ahead as the touch target, and health 16 after the
        // cast means 4 damage from a full 20.
        GameDriver other = game.joinSecond("Alex").moveTo(0.5, 0, 3.5);
        ServerPlayer player = withCharm("touch_focus");
        game.lookAt(0.5, 1.0, 3.5).tick(1);
        game.pressKey(GLFW.GLFW_KEY_V).tick(3);
        assertEquals(16, other.player().getHealth());
        assertEquals(95, souls(player));
        game.releaseKey(GLFW.GLFW_KEY_V).tick(1);

        // A fresh driver is booted in the same folder for the block part, and it replaces game at
        // the end so that the after-each hook releases its keys.
        GameDriver builder = GameDriver.boot(dir).join().moveTo(0.5, 0, 0.5);
        BlockPos pos = new BlockPos(0, 1, 3);
        // The stone at 0, 1, 3 is the block the player looks at, at its face z 3.0, and the block
        // focus must turn it into obsidian.
        builder.player().m_9236_().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        builder.give(charm(wand("block_focus")));
        builder.lookAt(0.5, 1.5, 3.0).tick(2);
        builder.pressKey(GLFW.GLFW_KEY_V).tick(3);
        assertSame(Blocks.OBSIDIAN, builder.player().m_9236_().getBlockState(pos).getBlock());
        game = builder;
    }

    @Test
    void breathingSpellRunsTheWandResultsOnTheClientEachTick() {
        // The breath counter is read on the client player, because the breath results run there
        // each tick.
        withCharm("breath_focus");
        game.pressKey(GLFW.GLFW_KEY_V).tick(8);
        int breaths = count(game.client(), "GoetyBreath");
        // At least 4 breaths in 8 ticks leaves room for the delay before the cast starts.
        assertTrue(breaths >= 4, "client breaths " + breaths);
        game.releaseKey(GLFW.GLFW_KEY_V).tick(4);
        int after = count(game.client(), "GoetyBreath");
        // Up to 2 more breaths may land while the release travels to the server; after that the
        // count must stay fixed.
        assertTrue(after <= breaths + 2, "breaths after release " + after);
        game.tick(6);
        assertEquals(after, count(game.client(), "GoetyBreath"));
    }

    @Test
    void goetySeesTheVirtualWandUnlessARealWandIsHeld() {
        ServerPlayer player = withCharm("timed_focus");
        // assertSame shows that Goety's lookups return the cached stack itself, not a copy of it.
        assertSame(cap(player).getCachedWandStack(), WandUtil.findWand(player));
        assertSame(cap(player).getCachedWandStack(), WandUtil.findWandOnHand(player, InteractionHand.MAIN_HAND));
        assertEquals("goety:timed_focus", id(WandUtil.findFocus(player)));
        assertEquals("goety:timed_focus", id(WandUtil.findFocusOnHand(player, InteractionHand.OFF_HAND)));
        assertFalse(MobUtil.isSpellCasting(player));

        game.pressKey(GLFW.GLFW_KEY_V).tick(5);
        assertTrue(MobUtil.isSpellCasting(player));
        // While casting, the cached virtual wand is the player's use item, with some but not all
        // of its use duration left.
        assertSame(cap(player).getCachedWandStack(), player.getUseItem());
        int remaining = player.getUseItemRemainingTicks();
        assertTrue(remaining > 0 && remaining < cap(player).getCachedWandStack().getUseDuration());
        // The trap of a wandless caster lasts while the virtual wand casts, and ends with the cast.
        assertTrue(player.m_9236_().entities().stream().anyMatch(e -> e instanceof CastSpellTrap && !e.isRemoved()));
        game.tick(20);
        assertFalse(MobUtil.isSpellCasting(player));
        assertTrue(player.m_9236_().entities().stream().noneMatch(e -> e instanceof CastSpellTrap && !e.isRemoved()));

        // A real wand in the off hand replaces the virtual one in Goety's lookups, and no cast
        // trap is left behind.
        ItemStack real = stack("goety:soul_staff");
        game.hold(real, InteractionHand.OFF_HAND).tick(1);
        assertSame(real, WandUtil.findWand(player));
        assertTrue(WandUtil.findFocus(player).isEmpty());
        assertTrue(player.m_9236_().entities().stream().noneMatch(e -> e instanceof CastSpellTrap && !e.isRemoved()));

        // The creative tab is built first so that its display list can be checked with the dark
        // wand first and the charm last.
        ModCreativeTab.TAB.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<ItemStack> items = List.copyOf(ModCreativeTab.TAB.getDisplayItems());
        assertEquals("air_staff:air_staff_charm", id(items.get(items.size() - 1)));
        assertEquals("goety:dark_wand", id(items.get(0)));
    }

    @Test
    void anotherPlayersCastingShowsOnThisClient() {
        GameDriver other = game.joinSecond("Alex");
        other.give(charm(wand("timed_focus")));
        game.tick(2);
        ServerPlayer alex = other.player();
        // startCasting is called on the server directly, skipping key input; the other player's
        // client copy must then match the start tick, the use item and the focus.
        assertTrue(cap(alex).startCasting((ServerLevel) alex.m_9236_(), alex));
        game.tick(2);
        Player remote = other.client();
        assertTrue(cap(remote).isCasting());
        assertEquals(cap(alex).getCastStartTick(), cap(remote).getCastStartTick());
        assertEquals("goety:dark_wand", id(remote.getUseItem()));
        assertEquals("goety:timed_focus", id(cap(remote).getFocus()));
        // 25 ticks is past the 20-tick cast time, so the remote copy must show that the cast has
        // ended.
        game.tick(25);
        assertFalse(cap(remote).isCasting());
    }
}
