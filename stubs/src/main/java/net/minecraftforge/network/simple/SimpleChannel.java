// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: indexed messages sent as bytes.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, MessageBuilder<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    /** Server to client: delivered when this game runs a client (the single-player one). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Objects.requireNonNull(target.target(), "packet target");
        // The target player is only checked for null and never used; the message goes to this
        // game's client if there is one, whichever player was named.
        if (Minecraft.m_91087_() != null) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Client to server: the integrated server's player is the sender. */
    public <M> void sendToServer(M message) {
        Minecraft client = Minecraft.m_91087_();
        MinecraftServer server = client == null ? null : client.getSingleplayerServer();
        ServerPlayer sender = server == null ? null : server.getPlayer();
        if (sender == null) throw new IllegalStateException("sendToServer on " + name + ": not connected to a server");
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<M> sent = (MessageBuilder<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException(message.getClass().getName() + " is not a message of channel " + name);
        if (sent.direction != direction) throw new IllegalStateException(message.getClass().getName() + " is " + sent.direction + " on " + name + ", not " + direction);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(sent.index);
        sent.encoder.accept(message, buffer);
        // The receiving side finds the message by its index and decodes it from the bytes.
        MessageBuilder<Object> received = (MessageBuilder<Object>) byIndex.get(buffer.readByte() & 0xFF);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler.accept(received.decoder.apply(buffer), () -> context);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread (the only one here), and the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            if (index < 0 || index > 255 || byIndex.containsKey(index)) throw new IllegalArgumentException("Bad or taken index " + index + " on " + name);
            if (encoder == null || decoder == null || handler == null) throw new IllegalStateException(type.getName() + " needs an encoder, a decoder and a handler");
            byIndex.put(index, this);
            byType.put(type, this);
            LoggerFactory.getLogger("forge").info("Channel {} message {}: {} {}", name, index, type.getSimpleName(), direction);
        }
    }
}
