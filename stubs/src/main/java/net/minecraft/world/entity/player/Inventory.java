// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory (host stub, not the real game).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** Slots 0-8 hotbar, 9-35 main (both in items), 36-39 armor (feet..head), 40 offhand. */
public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> f_35974_ = items;
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public int getContainerSize() { return 41; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) { list.set(slot, stack); return; }
            slot -= list.size();
        }
    }

    /** Splits count off the stack in slot (the slot keeps the rest). */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        return stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.split(count);
    }

    /** Merges into equal stacks of the main list, then puts the rest (this very stack) into the first empty slot. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Merging scans the main list from slot 0 only, while Minecraft tries the selected hotbar
        // slot and the offhand first; there is also no creative-mode handling.
        for (ItemStack in : items) {
            if (in.isEmpty() || !ItemStack.isSameItemSameTags(in, stack)) continue;
            int room = Math.min(64, in.getMaxStackSize()) - in.getCount();
            if (room > 0) {
                int n = Math.min(room, stack.getCount());
                in.grow(n);
                stack.shrink(n);
                if (stack.isEmpty()) { setChanged(); return true; }
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) { items.set(i, stack); setChanged(); return true; }
        }
        return false;
    }

    public void setChanged() { timesChanged++; }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (m_8020_(i).isEmpty()) continue;
            CompoundTag tag = m_8020_(i).save(new CompoundTag());
            // Armor and the offhand are saved under their own slot numbers 36-40, while Minecraft
            // saves armor as slots 100-103 and the offhand as 150.
            tag.putByte("Slot", (byte) i);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        for (List<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            m_6836_(tag.getByte("Slot"), ItemStack.of(tag));
        }
    }
}
