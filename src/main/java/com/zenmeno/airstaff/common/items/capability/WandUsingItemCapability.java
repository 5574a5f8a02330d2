/*
 * Exposes a lazily built WandUsingItemHandler as the stack's only item handler capability. NBT
 * save and load go through that same handler instance.
 */
package com.zenmeno.airstaff.common.items.capability;

import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

public class WandUsingItemCapability implements ICapabilitySerializable<Tag> {
    private final ItemStack stack;
    /**
     * The LazyOptional is made once. Resolving it calls getHandler, so the handler is created on
     * first use, not at construction.
     */
    private final LazyOptional<IItemHandler> holder = LazyOptional.of(this::getHandler);
    private WandUsingItemHandler handler;

    public WandUsingItemCapability(ItemStack stack) {
        this.stack = stack;
    }

    @Nonnull
    private WandUsingItemHandler getHandler() {
        // Creates the handler only once, so getCapability and the NBT methods share the same
        // contents.
        if (handler == null) {
            this.handler = new WandUsingItemHandler(this.stack);
        }
        return this.handler;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Every capability other than the item handler yields an empty optional.
        return ForgeCapabilities.ITEM_HANDLER.orEmpty(cap, this.holder);
    }

    @Override
    public Tag serializeNBT() {
        return this.getHandler().serializeNBT();
    }

    @Override
    public void deserializeNBT(Tag nbt) {
        // Assumes the saved tag is a CompoundTag. Any other tag type throws ClassCastException.
        this.getHandler().deserializeNBT((CompoundTag) nbt);
    }
}
