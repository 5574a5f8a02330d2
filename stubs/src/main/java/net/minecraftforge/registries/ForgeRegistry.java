// Stand-in for Forge 1.20.1's net.minecraftforge.registries.ForgeRegistry (host stub, not the real game).
package net.minecraftforge.registries;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    /**
     * Holds no integer ids and never locks, unlike Forge's registry, which assigns numeric ids and
     * refuses registration once locked.
     */
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override @Nullable public V getValue(ResourceLocation key) { return values.get(key); }
    @Override @Nullable public ResourceLocation getKey(V value) { return value == null ? null : keys.get(value); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(values.keySet()); }
    @Override public Set<Map.Entry<ResourceLocation, V>> getEntries() { return Collections.unmodifiableSet(values.entrySet()); }
}
