// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (host stub, not the real game).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** Played by the virtual wand when the player has too few souls. */
    public static final SoundEvent f_11937_ = SoundEvent.createVariableRangeEvent(new ResourceLocation("minecraft", "block.fire.extinguish"));
}
