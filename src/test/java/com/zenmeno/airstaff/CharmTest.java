/*
 * Tests the charm item itself: tooltip lines taken from the stored wand, opening its menu by use,
 * moving the wand in and out with shift-clicks, and what the screen draws. It also checks that the
 * menu closes once the charm leaves the hand, and that using the charm while sneaking equips it as
 * a curio. Assertions look at both the server player's open menu and the client's current screen.
 */
package com.zenmeno.airstaff;

import static org.junit.jupiter.api.Assertions.*;

import com.zenmeno.airstaff.client.gui.screen.AirStaffCharmScreen;
import com.zenmeno.airstaff.common.inventory.AirStaffCharmContainer;
import com.zenmeno.airstaff.common.items.AirStaffCharmItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Jobs 2, 3 and 4: the charm's tooltip, its menu and screen, and equipping it as a curio. */
class CharmTest extends GameTestBase {

    /**
     * Collects the lines the item adds for this stack, with no level and the normal flag, as plain
     * strings so they can be compared.
     */
    private static List<String> tooltip(ItemStack charm) {
        List<Component> lines = new ArrayList<>();
        charm.getItem().m_7373_(charm, null, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void tooltipNamesTheStoredWandOrSaysItIsEmpty() {
        assertEquals(List.of("Stored wand: Dark Wand"), tooltip(charm(wand(null))));
        assertEquals(List.of("No wand stored"), tooltip(charm(null)));
    }

    @Test
    void useOpensTheMenuAndScreenAndShiftClickMovesTheWand() {
        ItemStack charm = charm(null);
        game.hold(charm, InteractionHand.MAIN_HAND).setSlot(5, wand(null));
        game.use(InteractionHand.MAIN_HAND);
        game.tick(1);
        ServerPlayer player = game.player();
        assertInstanceOf(AirStaffCharmContainer.class, player.f_36096_);
        assertInstanceOf(AirStaffCharmScreen.class, Minecraft.m_91087_().f_91080_);

        // The flag is compared before and after the move, so the test expects a toggle rather than
        // a fixed value.
        boolean dirty = charm.getOrCreateTag().getBoolean("airstaff-dirty");
        // Menu index 1 + 27 + 5 = 33 is hotbar slot 5, because the hotbar comes after the charm
        // slot and the 27 main-inventory slots.
        game.shiftClick(1 + 27 + 5).tick(1);
        assertEquals("goety:dark_wand", id(AirStaffCharmItem.getStoredWand(charm)));
        assertTrue(player.getInventory().m_8020_(5).isEmpty());
        assertNotEquals(dirty, charm.getTag().getBoolean("airstaff-dirty"));
        assertEquals("goety:dark_wand", id(game.client().f_36096_.slots.get(0).getItem()));

        List<String> drawn = frame().log;
        // The background is drawn at 125, 37 and is 176 by 166; the wand icon at 205, 72 is the
        // slot's 80, 35 offset added to that corner.
        assertTrue(drawn.contains("blit:air_staff:textures/gui/free_wand.png@125,37,176,166"), drawn::toString);
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("item:goety:dark_wand@205,72")), drawn::toString);
        // The title is centred across the 176-pixel width and drawn 6 below the top, at 37 + 6 =
        // 43.
        int titleX = 125 + (176 - Minecraft.m_91087_().f_91062_.m_92852_(Component.m_237113_("Air Staff Charm"))) / 2;
        assertTrue(drawn.contains("text:Air Staff Charm@" + titleX + ",43"), drawn::toString);

        // Shift-clicking slot 0 sends the wand back, and exactly one dark wand must end up in the
        // main inventory list.
        game.shiftClick(0).tick(1);
        assertTrue(AirStaffCharmItem.getStoredWand(charm).isEmpty());
        assertEquals(1, player.getInventory().f_35974_.stream().filter(s -> id(s).equals("goety:dark_wand")).count());

        // Without the charm the menu is no longer valid: the server closes it and the client screen goes.
        game.hold(ItemStack.EMPTY, InteractionHand.MAIN_HAND).tick(2);
        assertSame(player.f_36095_, player.f_36096_);
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void sneakingUseEquipsTheCharmInTheCurioCharmSlot() {
        ItemStack charm = charm(wand(null));
        game.hold(charm, InteractionHand.MAIN_HAND).sneak(true);
        game.use(InteractionHand.MAIN_HAND);
        SlotResult result = CuriosApi.getCuriosInventory(game.player()).resolve().orElseThrow()
                .findFirstCurio(s -> s.getItem() instanceof AirStaffCharmItem).orElseThrow();
        // The curio slot identifier must be "charm", and the stored wand goes along with the
        // equipped stack while the main hand is emptied.
        assertEquals("charm", result.slotContext().identifier());
        assertEquals("goety:dark_wand", id(AirStaffCharmItem.getStoredWand(result.stack())));
        assertTrue(game.player().m_21205_().isEmpty());
        assertSame(game.player().f_36095_, game.player().f_36096_);
    }
}
