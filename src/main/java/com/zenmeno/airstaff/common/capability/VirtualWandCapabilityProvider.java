/*
 * Attaches one VirtualWandCapabilityImp through Forge's capability system, creating it on first
 * access and forwarding NBT saves and loads to that same instance.
 */
package com.zenmeno.airstaff.common.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * 空杖 Capability 的 ICapabilityProvider 包装类，实现 Forge Capability 体系的标准接入。
 * 通过 holder 让 LazyOptional 懒创建——实例在首次访问时才构造。
 */
public class VirtualWandCapabilityProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    /**
     * Lookup key obtained from a capability token; getCapability answers only for this key.
     */
    public static final Capability<VirtualWandCapability> CAPABILITY =
            CapabilityManager.get(new CapabilityToken<>() {});

    private VirtualWandCapability instance = null;
    /**
     * The optional and the save and load methods share one instance through getOrCreateInstance,
     * so data loaded before the first lookup is what callers receive.
     */
    private final LazyOptional<VirtualWandCapability> holder =
            LazyOptional.of(this::getOrCreateInstance);

    private VirtualWandCapability getOrCreateInstance() {
        if (instance == null) {
            instance = new VirtualWandCapabilityImp();
        }
        return instance;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == CAPABILITY) {
            return holder.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return getOrCreateInstance().serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        getOrCreateInstance().deserializeNBT(nbt);
    }

    /**
     * Makes optionals handed out earlier report absent; the instance and its data are not cleared.
     */
    public void invalidate() {
        holder.invalidate();
    }
}
