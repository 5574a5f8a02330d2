// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (host stub, not the real game).
package net.minecraftforge.network;

import host.Host;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** To that player's client: the host has one client, the local player's. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> p != null && p == Host.localPlayer());
    /** To the clients of the players tracking the entity: every player but itself sees it in the one level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY =
            new PacketDistributor<>(e -> Host.localPlayer() != null && e != Host.localPlayer());

    private final Predicate<T> reachesLocalClient;

    private PacketDistributor(Predicate<T> reachesLocalClient) {
        this.reachesLocalClient = reachesLocalClient;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(reachesLocalClient.test(input.get()));
    }

    public static class PacketTarget {
        private final boolean toLocalClient;

        PacketTarget(boolean toLocalClient) {
            this.toLocalClient = toLocalClient;
        }

        public boolean reachesLocalClient() {
            return toLocalClient;
        }
    }
}
