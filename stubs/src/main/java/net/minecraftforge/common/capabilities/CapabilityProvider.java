// Stand-in for Forge 1.20.1's net.minecraftforge.common.capabilities.CapabilityProvider (host stub, not the real game): base of Entity and ItemStack.
package net.minecraftforge.common.capabilities;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private static final String PARENT = "Parent";
    private final Class<B> baseClass;
    @Nullable private ICapabilityProvider parent;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    protected final void gatherCapabilities() { gatherCapabilities(null); }

    /** parent: the item's own provider (Item.initCapabilities); the rest come from AttachCapabilitiesEvent. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities(@Nullable ICapabilityProvider parent) {
        this.parent = parent;
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid) return LazyOptional.empty();
        if (parent != null) {
            LazyOptional<T> r = parent.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    /**
     * Only sets the flag; Forge's version also runs the invalidation listeners attached through
     * AttachCapabilitiesEvent, which this stub has no way to add.
     */
    public void invalidateCaps() { valid = false; }

    public void reviveCaps() { valid = true; }

    /** {"Parent": parent data, "<ns:path>": data of each attached serializable cap}, or null if none. */
    @Nullable
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        if (parent instanceof INBTSerializable<?> s) tag.put(PARENT, s.serializeNBT());
        caps.forEach((k, p) -> {
            if (p instanceof INBTSerializable<?> s) tag.put(k.toString(), s.serializeNBT());
        });
        return tag.isEmpty() ? null : tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        if (parent instanceof INBTSerializable<?> s && tag.contains(PARENT)) ((INBTSerializable<Tag>) s).deserializeNBT(tag.get(PARENT));
        caps.forEach((k, p) -> {
            if (p instanceof INBTSerializable<?> s && tag.contains(k.toString())) ((INBTSerializable<Tag>) s).deserializeNBT(tag.get(k.toString()));
        });
    }

    public boolean areCapsCompatible(CapabilityProvider<B> other) {
        return Objects.equals(serializeCaps(), other.serializeCaps());
    }
}
