// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.RemotePlayer (host stub, not the real game).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class RemotePlayer extends Player {
    public RemotePlayer(ClientLevel level, String name, int id) {
        super(level, name);
        setId(id);
    }
}
