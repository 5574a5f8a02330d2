// Stand-in for Forge 1.20.1's net.minecraftforge.items.IItemHandlerModifiable (host stub, not the real game).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
