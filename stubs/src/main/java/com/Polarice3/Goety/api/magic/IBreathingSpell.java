// Stand-in for Goety's com.Polarice3.Goety.api.magic.IBreathingSpell (host stub, not the real mod).
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.common.magic.SpellStat;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IBreathingSpell extends ISpell {
    void showWandBreath(LivingEntity caster, ItemStack wand, SpellStat stat);
}
