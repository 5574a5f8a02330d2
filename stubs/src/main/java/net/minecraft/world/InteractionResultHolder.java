// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResultHolder (host stub, not the real game).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; this.object = object; }

    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, object); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }

    /**
     * getObject is the only way to read a holder here; the game's class also exposes getResult.
     */
    public T getObject() { return object; }
}
