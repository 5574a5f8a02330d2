// Stand-in for Goety's com.Polarice3.Goety.api.magic.IChargingSpell (host stub, not the real mod).
package com.Polarice3.Goety.api.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IChargingSpell extends ISpell {
    /** Ticks of charge-up before shots start. */
    int castUp(LivingEntity caster, ItemStack wand);

    int shotsNumber(LivingEntity caster, ItemStack wand);

    /** Ticks between shots. */
    int Cooldown();
}
