// Stand-in for Forge 1.20.1's net.minecraftforge.common.util.NonNullConsumer (host stub, not the real game).
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(@Nonnull T t);
}
