// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.IEventBus (host stub, not the real game).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a Class. */
    void register(Object target);

    /** Stand-in variant with the event type given (used by other stand-ins). */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Returns true when the event was canceled. */
    boolean post(Event event);
}
