// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (host stub, not the real game).
package net.minecraftforge.network.simple;

import host.Host;
import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** A loopback between the host's server and its one client: each message is encoded, decoded by its index and handled. */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<MSG> m = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        Message<?> old = byIndex.put(index, m);
        if (old != null) byType.remove(old.type);
        byType.put(messageType, m);
    }

    public int messageCount() {
        return byIndex.size();
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (target.reachesLocalClient()) Host.runOnClient(() -> deliver(message, null, Host.clientWork, clientAccepts));
    }

    public <MSG> void sendToServer(MSG message) {
        // The handler runs within this call rather than after a network send, and the sender is
        // always the local player.
        deliver(message, Host.localPlayer(), Host.serverWork, serverAccepts);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object message, ServerPlayer sender, Deque<Runnable> receiverWork, Predicate<String> receiverAccepts) {
        // The accepted-versions predicate is tested on every delivery and throws on a mismatch,
        // while Forge checks versions when the connection is negotiated.
        if (!receiverAccepts.test(version.get()))
            throw new IllegalStateException("Channel " + name + ": protocol version " + version.get() + " is not accepted by the other side");
        Message<Object> out = (Message<Object>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Channel " + name + " has no message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.index);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get(buf.m_130242_());
        NetworkEvent.Context context = new NetworkEvent.Context(sender, receiverWork);
        in.consumer.accept(in.decoder.apply(buf), () -> context);
    }
}
