/*
 * Tests the wand circle screen opened by holding Tab, and the server's handling of the wand swap
 * packet for wands in the main inventory, in the first backpack found and in the charm itself.
 * Each swap is sent as a packet naming a source, a slot and the expected item id, and the tests
 * check that the server refuses requests that no longer match without losing the stored wand.
 * Helpers build a backpack with a wand in a chosen slot. The compat class is checked for finding
 * backpacks, listing their wands, fingerprinting their contents and syncing them to the client.
 */
package com.zenmeno.airstaff;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.zenmeno.airstaff.client.gui.screen.WandCircleRadialMenuScreen;
import com.zenmeno.airstaff.common.items.AirStaffCharmItem;
import com.zenmeno.airstaff.common.network.CWandSwapPacket;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.compat.SophisticatedBackpacksCompat;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import host.Host;

/** Jobs 9, 10 and 11: the wand circle, the server's wand swap and the backpack. */
class WandSwapTest extends GameTestBase {
    /**
     * Armour follows the 36 main and hotbar slots, so the chest slot's inventory index is 36 plus
     * the chest's equipment index.
     */
    private static final int CHEST = 36 + EquipmentSlot.CHEST.getIndex();

    private static ItemStack storedWand(ServerPlayer player) {
        // Returns the wand of the first charm in the main list, or empty if none is there; a charm
        // in a curio slot is not seen.
        for (ItemStack s : player.getInventory().f_35974_) if (s.getItem() instanceof AirStaffCharmItem) return AirStaffCharmItem.getStoredWand(s);
        return ItemStack.EMPTY;
    }

    private void swap(CWandSwapPacket.Source source, int slot, String expected) {
        ModNetwork.INSTANCE.sendToServer(new CWandSwapPacket(source, slot, expected));
        // One tick lets the server handle the packet before the test checks the result.
        game.tick(1);
    }

    private ItemStack backpackWith(int slot, ItemStack wand) {
        ItemStack backpack = stack("sophisticatedbackpacks:backpack");
        IBackpackWrapper wrapper = backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance()).resolve().orElseThrow();
        // The wand is written straight into the backpack's inventory handler at the given slot.
        wrapper.getInventoryHandler().setStackInSlot(slot, wand);
        return backpack;
    }

    @Test
    void holdingTabOpensTheWandCircleAndLettingGoSwapsTheChosenWand() {
        game.give(charm(wand(null)));
        game.setSlot(3, stack("goety:soul_staff"));
        game.setSlot(CHEST, backpackWith(4, stack("goety:soul_staff")));
        // After 8 ticks of holding Tab, the circle lists the soul staff from both the inventory
        // and the backpack, hence at least two such icons, plus an entry for extracting the wand.
        game.pressKey(GLFW.GLFW_KEY_TAB).tick(8);
        assertInstanceOf(WandCircleRadialMenuScreen.class, Minecraft.m_91087_().f_91080_);
        List<String> drawn = frame().log;
        // The crosshair overlay is not drawn while the circle is open.
        assertFalse(drawn.contains("overlay:minecraft:crosshair"), drawn::toString);
        assertTrue(drawn.stream().filter(s -> s.startsWith("item:goety:soul_staff")).count() >= 2, drawn::toString);
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("text:Extract wand")), drawn::toString);

        // Movement still reaches the player while the circle is open: W gives a forward input of
        // 1.0.
        game.pressKey(GLFW.GLFW_KEY_W).tick(1);
        assertEquals(1.0F, ((LocalPlayer) game.client()).input.f_108567_);
        game.releaseKey(GLFW.GLFW_KEY_W);

        game.scroll(-1);
        frame();
        game.releaseKey(GLFW.GLFW_KEY_TAB).tick(12);
        assertNull(Minecraft.m_91087_().f_91080_);
        // The chosen soul staff from slot 3 goes into the charm, and the charm's dark wand goes
        // into slot 3 in its place.
        assertEquals("goety:soul_staff", id(storedWand(game.player())));
        assertEquals("goety:dark_wand", id(game.player().getInventory().m_8020_(3)));
    }

    @Test
    void wandCircleSwapsInAWandOfTheSameItemWithAnotherFocus() {
        game.give(charm(wand(null)));
        game.setSlot(3, wand("instant_focus"));
        game.pressKey(GLFW.GLFW_KEY_TAB).tick(8);
        frame();
        game.scroll(-1);
        game.releaseKey(GLFW.GLFW_KEY_TAB).tick(12);
        // Both wands are dark wands, yet the swap still happens, and each focus stays with its own
        // wand.
        assertEquals("goety:instant_focus", id(IWand.getFocus(storedWand(game.player()))));
        assertTrue(IWand.getFocus(game.player().getInventory().m_8020_(3)).isEmpty());
    }

    @Test
    void swapRefusesAChangedSlotOrAnotherItemAndLosesNoWand() {
        game.give(charm(wand(null)));
        game.setSlot(3, stack("goety:soul_staff"));
        // The expected id, dark wand, does not match the soul staff in slot 3, so the server
        // refuses and both items stay where they are.
        swap(CWandSwapPacket.Source.INVENTORY, 3, "goety:dark_wand");
        assertEquals("goety:dark_wand", id(storedWand(game.player())));
        assertEquals("goety:soul_staff", id(game.player().getInventory().m_8020_(3)));

        game.setSlot(3, stack("goety:touch_focus"));
        // These requests must all be refused: the item in slot 3 is a focus, not a wand, slot 99
        // is out of range, and backpack slot 0 is asked for while no backpack is worn.
        swap(CWandSwapPacket.Source.INVENTORY, 3, "");
        swap(CWandSwapPacket.Source.INVENTORY, 99, "");
        swap(CWandSwapPacket.Source.BACKPACK, 0, "");
        assertEquals("goety:dark_wand", id(storedWand(game.player())));
        assertEquals("goety:touch_focus", id(game.player().getInventory().m_8020_(3)));

        // CURRENT with slot -1 must leave the stored wand in place.
        swap(CWandSwapPacket.Source.CURRENT, -1, "");
        assertEquals("goety:dark_wand", id(storedWand(game.player())));
    }

    @Test
    void receiveTakesTheWandOutOfTheCuriosCharmAndDropsItWhenTheInventoryIsFull() {
        // Using the charm while sneaking puts it in the curio slot, and then all 36 slots are
        // filled so the returned wand cannot fit.
        game.hold(charm(wand(null)), InteractionHand.MAIN_HAND).sneak(true);
        game.use(InteractionHand.MAIN_HAND);
        game.sneak(false);
        for (int i = 0; i < 36; i++) game.setSlot(i, stack("goety:touch_focus"));
        // With no backpack and a full inventory, RECEIVE empties the charm and drops its wand as
        // exactly one item entity.
        swap(CWandSwapPacket.Source.RECEIVE, -1, "");
        ServerPlayer player = game.player();
        assertTrue(SophisticatedBackpacksCompat.findFirstBackpack(player).isEmpty());
        ItemStack charm = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player).resolve().orElseThrow()
                .findFirstCurio(s -> s.getItem() instanceof AirStaffCharmItem).orElseThrow().stack();
        assertFalse(AirStaffCharmItem.hasStoredWand(charm));
        assertEquals(1, player.m_9236_().entities().stream()
                .filter(e -> e instanceof ItemEntity item && id(item.getItem()).equals("goety:dark_wand")).count());
    }

    @Test
    void backpackIsFoundListedSwappedAndSyncedToTheClient() {
        game.give(charm(wand(null)));
        ItemStack worn = backpackWith(4, stack("goety:soul_staff"));
        game.setSlot(10, backpackWith(0, stack("goety:dark_wand")));
        game.setSlot(CHEST, worn);
        ServerPlayer player = game.player();
        // The backpack worn on the chest is found rather than the one in slot 10; it has 27 slots,
        // and the scan reports its single wand at slot 4.
        assertSame(worn, SophisticatedBackpacksCompat.findFirstBackpack(player));
        assertEquals(27, SophisticatedBackpacksCompat.getBackpackSlotCount(player));
        List<SophisticatedBackpacksCompat.WandSlotEntry> wands = SophisticatedBackpacksCompat.findWandsInBackpack(worn);
        assertEquals(1, wands.size());
        assertEquals(4, wands.get(0).slotIndex());
        // The fingerprint taken before the swap must differ once the contents have changed.
        int fingerprint = SophisticatedBackpacksCompat.getBackpackContentFingerprint(player);

        // A backpack swap puts the backpack's soul staff in the charm and the charm's dark wand in
        // the same slot, 4.
        swap(CWandSwapPacket.Source.BACKPACK, 4, "goety:soul_staff");
        assertEquals("goety:soul_staff", id(storedWand(player)));
        InventoryHandler contents = SophisticatedBackpacksCompat.getBackpackInventory(worn);
        assertEquals("goety:dark_wand", id(contents.getStackInSlot(4)));
        assertNotEquals(fingerprint, SophisticatedBackpacksCompat.getBackpackContentFingerprint(player));

        // Contents are looked up by the backpack's UUID; after one tick the client's copy, read on
        // the client thread, must equal the server's.
        UUID uuid = worn.getCapability(CapabilityBackpackWrapper.getCapabilityInstance()).resolve().orElseThrow().getContentsUuid().orElseThrow();
        game.tick(1);
        Object[] client = new Object[2];
        Host.runOnClient(() -> {
            client[0] = BackpackStorage.get().getOrCreateBackpackContents(uuid).copy();
            client[1] = id(SophisticatedBackpacksCompat.getBackpackInventory(
                    SophisticatedBackpacksCompat.findFirstBackpack(game.client())).getStackInSlot(4));
        });
        assertEquals(BackpackStorage.get().getOrCreateBackpackContents(uuid), client[0]);
        assertEquals("goety:dark_wand", client[1]);

        // A wand that doesn't fit its backpack slot goes to the player instead.
        assertFalse(SophisticatedBackpacksCompat.insertWandIntoBackpack(player, 4, stack("goety:soul_staff")));
        assertEquals(1, player.getInventory().f_35974_.stream().filter(s -> id(s).equals("goety:soul_staff")).count());
        // Empty slot 5 accepts the wand, so this insert returns true.
        assertTrue(SophisticatedBackpacksCompat.insertWandIntoBackpack(player, 5, stack("goety:soul_staff")));
        assertEquals("goety:soul_staff", id(contents.getStackInSlot(5)));
    }
}
