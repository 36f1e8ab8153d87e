// Stand-in for Forge's SimpleChannel: a sent message is encoded to bytes with its id, decoded and handled, as over a loopback.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public SimpleChannel build() {
        return this;
    }

    /** Only a message registered as server to client reaches a player. */
    public <M> void send(M message, PacketDistributor.PacketTarget target) {
        @SuppressWarnings("unchecked")
        MessageBuilder<M> sent = (MessageBuilder<M>) byType.get(message.getClass());
        if (sent == null || sent.direction != NetworkDirection.PLAY_TO_CLIENT) {
            throw new IllegalStateException("No message to the client is registered for " + message.getClass());
        }
        // The target is ignored. The message is encoded, decoded and handled at once on the
        // calling thread instead of being sent over a connection to that player.
        FriendlyByteBuf buffer = new FriendlyByteBuf().writeInt(sent.id);
        sent.encoder.accept(message, buffer);
        byId.get(buffer.readInt()).receive(buffer);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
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

        /**
         * The handler is called directly on the sending thread, not queued onto the main thread as
         * in Forge.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public SimpleChannel add() {
            byId.put(id, this);
            byType.put(type, this);
            return SimpleChannel.this;
        }

        private void receive(FriendlyByteBuf buffer) {
            consumer.accept(decoder.apply(buffer), new CustomPayloadEvent.Context());
        }
    }
}
