// Stand-in for Forge 1.20.1's net.minecraftforge.common.capabilities.ForgeCapabilities (host stub, not the real game).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = CapabilityManager.get(new CapabilityToken<>() {});
}
