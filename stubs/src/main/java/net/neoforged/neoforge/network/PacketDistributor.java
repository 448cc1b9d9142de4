// Stand-in for the game host: sends a message to a player's client: encoded with the registered
// codec, decoded, and handed to the registered handler on the client side.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** The client side of the connection a message arrives on. */
    private record ClientContext(Player player, Connection connection) implements IPayloadContext {
        @Override
        public PacketFlow flow() {
            return PacketFlow.CLIENTBOUND;
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs the work at once on the calling thread and returns an already finished future,
            // unlike NeoForge, which schedules it on the receiving side's main thread.
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                return CompletableFuture.failedFuture(e);
            }
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player.getClient() == null) return;
        deliver(player, payload, payload.type());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, CustomPacketPayload payload,
            CustomPacketPayload.Type<T> type) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.get(type);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(player.registryAccess());
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, new ClientContext(player.getClient(), player.getClient().connection));
    }
}
