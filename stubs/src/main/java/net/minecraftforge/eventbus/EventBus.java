// Stand-in for Forge EventBus's net.minecraftforge.eventbus.EventBus (host stub, not the real game).
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

/**
 * Listeners run in plain registration order, while Forge's EventBus also orders them by priority.
 */
public class EventBus implements IEventBus {
    /** generic: the type argument a GenericEvent must carry, or null for any. */
    private record Listener(Class<?> type, Type generic, Consumer<Event> handler) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        // Forge also accepts an object and registers its instance methods, but only a Class is
        // accepted here.
        if (!(target instanceof Class<?> cls)) throw new UnsupportedOperationException("Only classes (static @SubscribeEvent methods) are registered here");
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?> type = m.getParameterCount() == 1 ? m.getParameterTypes()[0] : null;
            if (type == null || !Event.class.isAssignableFrom(type))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(type) && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt
                    && !(pt.getActualTypeArguments()[0] instanceof WildcardType))
                generic = pt.getActualTypeArguments()[0];
            m.setAccessible(true);
            listeners.add(new Listener(type, generic, e -> invoke(m, e)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Cancellation skips every later listener, even those that Forge would still call for
            // canceled events.
            if (event.isCanceled()) break;
            if (l.type.isInstance(event) && (l.generic == null
                    || event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType())))
                l.handler.accept(event);
        }
        return event.isCanceled();
    }

    private static void invoke(Method m, Event e) {
        try {
            m.invoke(null, e);
        } catch (InvocationTargetException x) {
            throw EventBus.<RuntimeException>sneaky(x.getCause());
        } catch (IllegalAccessException x) {
            throw new IllegalStateException(x);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> X sneaky(Throwable t) throws X {
        throw (X) t;
    }
}
