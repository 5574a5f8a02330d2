// Stand-in for Goety's com.Polarice3.Goety.client.inventory.container.SoulItemContainer (host stub, not the real mod).
package com.Polarice3.Goety.client.inventory.container;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.Polarice3.Goety.init.ModContainerType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** The wand's focus slot plus the player's inventory and hotbar. */
public class SoulItemContainer extends AbstractContainerMenu {
    private final ItemStack stack;
    private final InteractionHand hand;

    public SoulItemContainer(int id, Inventory inventory, SoulUsingItemHandler handler, ItemStack stack, InteractionHand hand) {
        super(ModContainerType.WAND.get(), id);
        this.stack = stack;
        this.hand = hand;
        addSlot(new SlotItemHandler(handler, 0, 80, 35));
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    /** Client side: the server wrote true for the main hand; the slot's contents then come from the server. */
    public static SoulItemContainer createContainerClientSide(int id, Inventory inventory, FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack stack = inventory.player.m_21120_(hand);
        SoulUsingItemHandler handler = stack.m_41720_() instanceof IWand ? SoulUsingItemHandler.get(stack) : new SoulUsingItemHandler(ItemStack.f_41583_);
        return new SoulItemContainer(id, inventory, handler, stack, hand);
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_21120_(hand) == stack;
    }

    /** Slot 0 is the focus slot; shift-click moves between it and the player's slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.f_41583_;
        ItemStack item = slot.getItem();
        ItemStack result = item.m_41777_();
        boolean moved = index == 0 ? moveItemStackTo(item, 1, slots.size(), true) : moveItemStackTo(item, 0, 1, false);
        if (!moved) return ItemStack.f_41583_;
        if (item.m_41619_()) slot.set(ItemStack.f_41583_);
        else slot.setChanged();
        return result;
    }
}
