// Stand-in for Sophisticated Backpacks' backpack.wrapper.IBackpackWrapper (host stub, not the real mod).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Optional;
import java.util.UUID;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public interface IBackpackWrapper extends IStorageWrapper {
    InventoryHandler getInventoryHandler();

    Optional<UUID> getContentsUuid();
}
