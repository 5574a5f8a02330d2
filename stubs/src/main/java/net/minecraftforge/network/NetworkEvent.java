// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (host stub, not the real game).
package net.minecraftforge.network;

import java.util.Deque;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Deque<Runnable> receiverWork;
        private boolean packetHandled;

        /** sender: the ServerPlayer for client-to-server packets, null the other way; receiverWork: the receiving side's queue. */
        public Context(ServerPlayer sender, Deque<Runnable> receiverWork) {
            this.sender = sender;
            this.receiverWork = receiverWork;
        }

        /** Runs the work on the receiving side's next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            receiverWork.add(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
