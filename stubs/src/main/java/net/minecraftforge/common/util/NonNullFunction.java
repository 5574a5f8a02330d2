// Stand-in for Forge 1.20.1's net.minecraftforge.common.util.NonNullFunction (host stub, not the real game).
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(@Nonnull T t);
}
