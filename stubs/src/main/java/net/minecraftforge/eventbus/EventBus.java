// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: the IEventBus implementation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners are kept in one list per priority, and post walks the priorities in enum order,
 * calling each listener whose event class matches the posted event.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}

    private final Map<EventPriority, List<Listener>> listeners = new EnumMap<>(EventPriority.class);

    public EventBus() {
        for (EventPriority priority : EventPriority.values()) listeners.put(priority, new CopyOnWriteArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (!Event.class.isAssignableFrom(type)) throw new IllegalArgumentException("cannot resolve the event type of listener " + listener);
        listeners.get(EventPriority.NORMAL).add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method method : owner.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) continue;
            if (Modifier.isStatic(method.getModifiers()) != isClass)
                throw new IllegalArgumentException(method + (isClass ? " must be static: register was given a class" : " must not be static: register was given an instance"));
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException(method + " must take exactly one Event parameter");
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.get(subscribe.priority()).add(new Listener(params[0], event -> invoke(method, receiver, event)));
            found = true;
        }
        // As Forge's bus does, a target with nothing to listen with is refused.
        if (!found) throw new IllegalArgumentException(owner + " has no @SubscribeEvent " + (isClass ? "static " : "") + "methods to register");
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (List<Listener> list : listeners.values()) {
            for (Listener listener : list) {
                // Once any listener cancels the event, no later listener runs, even at a lower
                // priority; Forge still calls listeners marked to receive canceled events.
                if (event.isCanceled()) return true;
                if (listener.type.isInstance(event)) listener.call.accept(event);
            }
        }
        return event.isCanceled();
    }
}
