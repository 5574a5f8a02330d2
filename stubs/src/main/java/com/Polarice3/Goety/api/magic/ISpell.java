// Stand-in for Goety's com.Polarice3.Goety.api.magic.ISpell (host stub, not the real mod).
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.common.magic.SpellStat;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import javax.annotation.Nullable;

public interface ISpell {
    int defaultCastDuration();

    default int castDuration(LivingEntity caster, ItemStack wand) {
        return defaultCastDuration();
    }

    int soulCost(LivingEntity caster, ItemStack wand);

    int spellCooldown(LivingEntity caster);

    @Nullable
    default SoundEvent CastingSound(LivingEntity caster) {
        return null;
    }

    default float castingVolume() {
        return 1.0F;
    }

    default float castingPitch() {
        return 1.0F;
    }

    default void startSpell(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
    }

    default void useSpell(ServerLevel level, LivingEntity caster, ItemStack wand, int castTime, SpellStat stat) {
    }

    default void stopSpell(ServerLevel level, LivingEntity caster, ItemStack wand, ItemStack focus, int castTime, SpellStat stat) {
    }

    /** The spell's effect. */
    void SpellResult(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat);
}
