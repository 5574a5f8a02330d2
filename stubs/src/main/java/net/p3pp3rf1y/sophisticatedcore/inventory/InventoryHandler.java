// Stand-in for Sophisticated Core's inventory.InventoryHandler (host stub, not the real mod).
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** Slots read from the contents tag the supplier gives (key "inventory") and written back on every change. */
public class InventoryHandler extends ItemStackHandler {
    private static final String INVENTORY_TAG = "inventory";
    private final Supplier<CompoundTag> contents;

    public InventoryHandler(int slots, Supplier<CompoundTag> contents) {
        super(slots);
        this.contents = contents;
        reload();
    }

    public void reload() {
        deserializeNBT(contents.get().getCompound(INVENTORY_TAG));
    }

    @Override
    protected void onContentsChanged(int slot) {
        contents.get().put(INVENTORY_TAG, serializeNBT());
    }

    @Override
    public int getStackLimit(int slot, ItemStack stack) {
        return super.getStackLimit(slot, stack);
    }
}
