// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.Slot (host stub, not the real game).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** Position of this slot in its menu, set by addSlot. */
    public int index;
    public final Inventory container;
    public final int x, y;

    public Slot(Inventory container, int slot, int x, int y) {
        this.container = container; this.slot = slot; this.x = x; this.y = y;
    }

    public int getSlotIndex() { return slot; }
    public ItemStack getItem() { return container.m_8020_(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(ItemStack stack) { container.m_6836_(slot, stack); setChanged(); }
    public void setChanged() { if (container != null) container.setChanged(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    /**
     * This stub fixes the limit at 64, unlike Minecraft, whose Slot asks its container for the
     * limit.
     */
    public int getMaxStackSize() { return 64; }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    public ItemStack remove(int amount) { return container.m_7407_(slot, amount); }
}
