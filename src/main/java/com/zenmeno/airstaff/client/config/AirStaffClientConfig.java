/*
 * Builds a client-side Forge config spec with a "hud" section holding two pixel offsets for the
 * virtual wand HUD. The spec and its values are built once in the static initializer, and
 * register, called from the mod constructor, attaches the spec as the CLIENT config.
 */
package com.zenmeno.airstaff.client.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class AirStaffClientConfig {
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final ForgeConfigSpec.IntValue HUD_X;
    public static final ForgeConfigSpec.IntValue HUD_Y;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens the "hud" section so the keys become hud.x and hud.y, and the later pop must
        // close it before build.
        builder.comment("AirStaff HUD Configuration.").push("hud");

        HUD_X = builder.comment("Horizontal position of the virtual wand HUD from screen left edge (pixels).")
                .defineInRange("x", 10, 0, 3840);

        // Measured upward from the bottom edge: the overlay subtracts it from the screen height,
        // so the default 30 on a 240-tall screen gives a baseline y of 210.
        HUD_Y = builder.comment("Vertical position of the virtual wand HUD from screen bottom edge (pixels, counting up).")
                .defineInRange("y", 30, 0, 2160);

        builder.pop();

        CLIENT_SPEC = builder.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }
}
