// Stand-in for Forge 1.20.1's net.minecraftforge.items.SlotItemHandler (host stub, not the real Forge).
package net.minecraftforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        // Forge's SlotItemHandler passes an empty container to Slot, but this stub passes null.
        super(null, index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(getSlotIndex()); }
    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getSlotIndex(), stack); }
    @Override public int getMaxStackSize() { return itemHandler.getSlotLimit(getSlotIndex()); }
    @Override public ItemStack remove(int amount) { return itemHandler.extractItem(getSlotIndex(), amount, false); }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(getSlotIndex(), stack);
        setChanged();
    }
}
