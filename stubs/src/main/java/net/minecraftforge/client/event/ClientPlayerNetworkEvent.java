// Stand-in for Forge's net.minecraftforge.client.event.ClientPlayerNetworkEvent: the client joining or leaving a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Forge bus, when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
