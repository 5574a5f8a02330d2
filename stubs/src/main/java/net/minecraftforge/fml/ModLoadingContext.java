// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (host stub, not the real game).
package net.minecraftforge.fml;

import host.ModLoading;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Tracks the config for the mod the loader is working on; the loader reads it after setup. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModLoading.trackConfig(new ModConfig(type, spec, ModLoading.activeModId()));
    }
}
