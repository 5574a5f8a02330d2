// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (host stub, not the real game).
package net.minecraft.server.level;

import host.Host;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Each tick the open menu sends its changed slots to the client. */
    @Override
    public void tick() {
        super.tick();
        f_36096_.m_38946_();
    }

    /** Closes the open menu: removed, the Close event, back to the inventory menu; the client closes its screen. */
    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = f_36096_;
        menu.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        super.closeContainer();
        LocalPlayer client = Host.clientOf(this);
        if (client != null && menu.containerId != 0) {
            Host.clientWork.add(() -> { if (client.f_36096_.containerId == menu.containerId) client.clientSideCloseContainer(); });
        }
    }
}
