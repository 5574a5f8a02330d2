// Stand-in for Goety's com.Polarice3.Goety.api.magic.ITouchSpell (host stub, not the real mod).
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.common.magic.SpellStat;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import javax.annotation.Nullable;

public interface ITouchSpell extends ISpell {
    boolean targetConditions(ServerLevel level, LivingEntity caster, @Nullable LivingEntity target, ItemStack wand, SpellStat stat);

    void touchResult(ServerLevel level, LivingEntity caster, LivingEntity target, ItemStack wand, SpellStat stat);
}
