// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (host stub, not the real game).
package net.minecraftforge.fml.javafmlmod;

import host.ModLoading;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The event bus of the mod the loader is constructing (or dispatching to) now. */
    public IEventBus getModEventBus() {
        return ModLoading.activeModBus();
    }
}
