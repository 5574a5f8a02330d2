// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer (host stub, not the real game).
package net.minecraft.client.player;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private static final double WALK_SPEED = 0.2;
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, String name, int id) {
        super(level, name);
        setId(id);
    }

    /** Walks by the input impulses, turned by the yaw. */
    @Override
    public void tick() {
        super.tick();
        double yaw = Math.toRadians(getYRot()), left = input.f_108566_ * WALK_SPEED, fwd = input.f_108567_ * WALK_SPEED;
        setPos(getX() + left * Math.cos(yaw) - fwd * Math.sin(yaw), getY(), getZ() + fwd * Math.cos(yaw) + left * Math.sin(yaw));
    }

    /** The player closed the menu's screen: close it here and ask the server to close the same menu. */
    @Override
    public void closeContainer() {
        int id = f_36096_.containerId;
        f_36096_.m_6877_(this);
        super.closeContainer();
        ServerPlayer server = Host.localPlayer();
        if (id != 0 && server != null) Host.serverWork.add(() -> { if (server.f_36096_.containerId == id) server.closeContainer(); });
    }

    /** The server closed the menu: drop it and its screen without answering. */
    public void clientSideCloseContainer() {
        f_36096_.m_6877_(this);
        super.closeContainer();
        Minecraft.m_91087_().m_91152_(null);
    }
}
