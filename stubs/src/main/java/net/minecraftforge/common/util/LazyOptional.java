// Stand-in for Forge 1.20.1's net.minecraftforge.common.util.LazyOptional (host stub, not the real game).
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import javax.annotation.Nullable;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    @Nullable private final NonNullSupplier<T> supplier;
    @Nullable private T value;
    private boolean valid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public boolean isPresent() { return supplier != null && valid; }

    /** Resolves the supplier once; null when absent or invalidated. */
    @Nullable
    private T getValue() {
        if (!isPresent()) return null;
        // Unlike Forge, no lock guards this, so concurrent first calls can each run the supplier.
        if (value == null) value = Objects.requireNonNull(supplier.get(), "Supplier should not return null value");
        return value;
    }

    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T v = getValue();
        if (v != null) consumer.accept(v);
    }

    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(getValue())) : empty();
    }

    public T orElse(T other) {
        T v = getValue();
        return v != null ? v : other;
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exception) throws X {
        T v = getValue();
        if (v == null) throw exception.get();
        return v;
    }

    /**
     * Only clears the flag; Forge's version also notifies listeners added with addListener, which
     * this stub lacks.
     */
    public void invalidate() { valid = false; }
}
