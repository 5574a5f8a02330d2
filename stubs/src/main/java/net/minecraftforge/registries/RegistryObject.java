// Stand-in for Forge 1.20.1's net.minecraftforge.registries.RegistryObject (host stub, not the real game).
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final IForgeRegistry<?> registry;

    RegistryObject(ResourceLocation id, IForgeRegistry<?> registry) {
        this.id = id;
        this.registry = registry;
    }

    /** The value registered under this id; throws before the registry event has run. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = registry.getValue(id);
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return (T) value;
    }
}
