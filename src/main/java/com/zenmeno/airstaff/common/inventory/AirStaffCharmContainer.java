/*
 * Builds the menu for a charm: one slot backed by the charm's wand handler, then the player's 27
 * main-inventory slots and 9 hotbar slots, so menu index 0 is the wand and 1 to 36 belong to the
 * player. The server passes in the handler and charm stack, while the client factory reads a hand
 * flag from the buffer and builds the same layout. The overridden boolean check passes the stored
 * charm stack to AirStaffCharmItem.isCharmAccessible, and quickMoveStack moves a shift-clicked
 * stack between slot 0 and the player range.
 */
package com.zenmeno.airstaff.common.inventory;

import com.zenmeno.airstaff.common.items.AirStaffCharmItem;
import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;
import com.zenmeno.airstaff.init.ModContainerTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * 护符菜单：护符的一个魔杖槽位，加上玩家物品栏与快捷栏。
 */
public class AirStaffCharmContainer extends AbstractContainerMenu {
    /**
     * Kept so that the access check runs against the stack the menu was opened for.
     */
    private final ItemStack charmStack;

    public AirStaffCharmContainer(int id, Inventory inventory, WandUsingItemHandler handler, ItemStack charmStack, InteractionHand hand) {
        super(ModContainerTypes.AIR_STAFF_CHARM.get(), id);
        this.charmStack = charmStack;
        // Handler slot 0 is the only charm slot, drawn 80 by 35 pixels into the menu background.
        this.addSlot(new SlotItemHandler(handler, 0, 80, 35));
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Index col + row * 9 + 9 skips hotbar indices 0 to 8; for example, row 1 and col
                // 2 give index 20, drawn at x 44 and y 102.
                this.addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            // The hotbar is added last, on its own row at y 142, so it takes menu indices 28 to
            // 36.
            this.addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    /**
     * Client factory: the server writes true for the main hand, and the charm is taken from that
     * hand of the client player.
     */
    public static AirStaffCharmContainer createContainerClientSide(int id, Inventory inventory, FriendlyByteBuf buf) {
        // This boolean is the only value read, so it must be the first thing the server wrote into
        // the buffer.
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack charm = inventory.player.m_21120_(hand);
        return new AirStaffCharmContainer(id, inventory, WandUsingItemHandler.get(charm), charm, hand);
    }

    @Override
    public boolean m_6875_(Player player) {
        return AirStaffCharmItem.isCharmAccessible(player, this.charmStack);
    }

    /**
     * Slot 0 is the charm's wand slot; the rest are the player's. A shift-click moves between the
     * two groups.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.f_41583_;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.m_41777_();
        if (index == 0) {
            // Reverse true fills the player range from the end, so the hotbar, added last, is
            // tried first.
            if (!this.moveItemStackTo(stack, 1, this.slots.size(), true)) return ItemStack.f_41583_;
        } else if (!this.moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.f_41583_;
        }
        // moveItemStackTo shrinks this stack in place, so this branch either clears the slot or
        // marks it changed so that any remainder is kept.
        if (stack.m_41619_()) {
            slot.set(ItemStack.f_41583_);
        } else {
            slot.setChanged();
        }
        // The copy was made before the move, so the caller gets the stack as it was.
        return result;
    }
}
