// Stand-in for Forge's net.minecraftforge.network.NetworkEvent: holds the context handed to packet handlers.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a PLAY_TO_SERVER packet; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
