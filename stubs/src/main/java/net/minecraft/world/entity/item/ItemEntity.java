// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.ItemEntity (host stub, not the real game).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world. */
public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        width = height = 0.25F;
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.put("Item", item.save(new CompoundTag())); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { item = ItemStack.of(tag.getCompound("Item")); }
}
