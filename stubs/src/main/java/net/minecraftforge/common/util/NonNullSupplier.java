// Stand-in for Forge 1.20.1's net.minecraftforge.common.util.NonNullSupplier (host stub, not the real game).
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullSupplier<T> {
    @Nonnull T get();
}
