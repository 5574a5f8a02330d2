// Stand-in for Sophisticated Backpacks' backpack.wrapper.BackpackWrapper and its stack capability provider (host stub, not the real mod).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public class BackpackWrapper implements IBackpackWrapper, ICapabilityProvider {
    private static final String CONTENTS_UUID_TAG = "contentsUuid";
    /**
     * Every backpack gets 27 slots here, while in Sophisticated Backpacks the slot count depends
     * on the backpack tier.
     */
    private static final int SLOTS = 27;
    private final ItemStack backpack;
    private final LazyOptional<IBackpackWrapper> holder = LazyOptional.of(() -> this);
    private InventoryHandler handler;

    public BackpackWrapper(ItemStack backpack) {
        this.backpack = backpack;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return CapabilityBackpackWrapper.getCapabilityInstance().orEmpty(cap, holder);
    }

    @Override
    public Optional<UUID> getContentsUuid() {
        CompoundTag tag = backpack.getTag();
        return tag != null && tag.hasUUID(CONTENTS_UUID_TAG) ? Optional.of(tag.getUUID(CONTENTS_UUID_TAG)) : Optional.empty();
    }

    private UUID getOrCreateContentsUuid() {
        return getContentsUuid().orElseGet(() -> {
            UUID uuid = UUID.randomUUID();
            backpack.m_41784_().putUUID(CONTENTS_UUID_TAG, uuid);
            return uuid;
        });
    }

    /** Made on first use, bound to the storage of the side that first asks (a stack lives on one side). */
    @Override
    public InventoryHandler getInventoryHandler() {
        if (handler == null) {
            BackpackStorage storage = BackpackStorage.get();
            UUID uuid = getOrCreateContentsUuid();
            handler = new InventoryHandler(SLOTS, () -> storage.getOrCreateBackpackContents(uuid));
        }
        return handler;
    }

    @Override
    public void onContentsNbtUpdated() {
        if (handler != null) handler.reload();
    }
}
