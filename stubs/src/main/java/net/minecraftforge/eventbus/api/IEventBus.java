// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: listeners by event type and priority.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listens for T (and its subclasses); T is read from the listener's generic type. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** An object: its non-static @SubscribeEvent methods; a Class: its static ones. */
    void register(Object target);

    /** Delivers to listeners by priority, stopping once the event is cancelled; true when cancelled. */
    boolean post(Event event);
}
