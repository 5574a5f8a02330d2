// Stand-in for Forge 1.20.1's net.minecraftforge.registries.IForgeRegistry (host stub, not the real game).
package net.minecraftforge.registries;

import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    @Nullable V getValue(ResourceLocation key);

    @Nullable ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    /** Entries in registration order (keyed by ResourceLocation here, not ResourceKey). */
    Set<Map.Entry<ResourceLocation, V>> getEntries();
}
