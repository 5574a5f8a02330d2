/*
 * A one-slot item handler that accepts only IWand items, one at a time. Every content change is
 * recorded on the owning stack's tag. The static get helper fetches it from a stack's item handler
 * capability.
 */
package com.zenmeno.airstaff.common.items.handler;

import com.Polarice3.Goety.api.items.magic.IWand;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class WandUsingItemHandler extends ItemStackHandler {
    private final ItemStack itemStack;

    /**
     * The no-argument ItemStackHandler constructor gives exactly one slot. That is why the helpers
     * below all use slot 0.
     */
    public WandUsingItemHandler(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack extractItem() {
        // Takes at most one item, for real rather than simulated. It returns an empty stack when
        // the slot is empty.
        return this.extractItem(0, 1, false);
    }

    public ItemStack insertItem(ItemStack insert) {
        return this.insertItem(0, insert, false);
    }

    public ItemStack getSlot() {
        return this.getStackInSlot(0);
    }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
        return stack.m_41720_() instanceof IWand;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Together with isItemValid, this lets the slot hold at most a single wand.
        return 1;
    }

    public NonNullList<ItemStack> getContents() {
        // Returns the live backing list, so writes to it skip onContentsChanged.
        return this.stacks;
    }

    @Override
    protected void onContentsChanged(int slot) {
        CompoundTag nbt = this.itemStack.m_41784_();
        // Flips the flag on each change: false becomes true, then false again. Any two states just
        // one change apart always have different tags on the owning stack.
        nbt.m_128379_("airstaff-dirty", !nbt.m_128471_("airstaff-dirty"));
    }

    public static WandUsingItemHandler get(ItemStack stack) {
        IItemHandler handler = stack.getCapability(ForgeCapabilities.ITEM_HANDLER)
                .orElseThrow(() -> new IllegalArgumentException("ItemStack is missing item capability"));
        // Assumes the attached handler is a WandUsingItemHandler. Any other handler type throws
        // ClassCastException.
        return (WandUsingItemHandler) handler;
    }
}
