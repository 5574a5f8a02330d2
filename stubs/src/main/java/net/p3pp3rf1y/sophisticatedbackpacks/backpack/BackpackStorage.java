// Stand-in for Sophisticated Backpacks' backpack.BackpackStorage (host stub, not the real mod).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import host.Host;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

/** Backpack contents by contents UUID; one storage for the server side and one for the client. */
public class BackpackStorage {
    private static final BackpackStorage SERVER = new BackpackStorage();
    private static final BackpackStorage CLIENT = new BackpackStorage();
    private final Map<UUID, CompoundTag> backpackContents = new HashMap<>();

    public static BackpackStorage get() {
        return Host.onClient() ? CLIENT : SERVER;
    }

    public CompoundTag getOrCreateBackpackContents(UUID backpackUuid) {
        return backpackContents.computeIfAbsent(backpackUuid, u -> new CompoundTag());
    }

    public void setBackpackContents(UUID backpackUuid, CompoundTag contents) {
        backpackContents.put(backpackUuid, contents);
    }
}
