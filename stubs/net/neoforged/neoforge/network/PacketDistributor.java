// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: encodes each payload with its registered codec,
// decodes it and runs the handler on the other side of the one integrated game; not part of the mod.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);

    /** One delivered payload: the target player for client-bound ones, null for server-bound ones. */
    public record Sent(@Nullable ServerPlayer to, CustomPacketPayload payload) {
    }

    private static final List<Sent> SENT = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload p : payloads) {
            deliver(player, p);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(null, payload);
        for (CustomPacketPayload p : payloads) {
            deliver(null, p);
        }
    }

    /** Host: every payload delivered so far, in order. */
    public static List<Sent> sent() {
        return Collections.unmodifiableList(SENT);
    }

    /** Host: forgets the delivered payloads. */
    public static void clearSent() {
        SENT.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(@Nullable ServerPlayer to, CustomPacketPayload payload) {
        boolean toClient = to != null;
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.find(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (toClient ? "to the client" : "to the server"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        reg.codec().encode(buf, (T) payload);
        T decoded = reg.codec().decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        SENT.add(new Sent(to, payload));
        // The handler runs before the send call returns, on the sender's own thread; NeoForge
        // hands the bytes to the connection and the receiving side handles them later.
        Player receiver = toClient ? Minecraft.getInstance().player : sendingPlayer();
        reg.handler().handle(decoded, new Context(receiver, payload.type()));
    }

    /** The client's player as seen by the integrated server: its only player. */
    @Nullable
    private static Player sendingPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.getPlayerList().getPlayers().isEmpty()) {
            return null;
        }
        return server.getPlayerList().getPlayers().get(0);
    }

    private record Context(@Nullable Player player, CustomPacketPayload.Type<?> type) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                // This stub always runs the task at once on the calling thread and returns an
                // already finished future; NeoForge hands the task to the receiving side's
                // main-thread executor.
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to process a synchronized task of the payload: {}", type.id(), e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
