// Stand-in for Goety's spells under com.Polarice3.Goety.common.magic.spells (host stub, not the real mod).
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.api.magic.IBlockSpell;
import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.ITouchSpell;
import com.Polarice3.Goety.common.entities.util.CastSpellTrap;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** One spell of each kind. Each result plays the sound "goety:spell.<name>"; casts start with "goety:spell.cast". */
public final class Spells {
    public static final SoundEvent CAST = SoundEvent.createVariableRangeEvent(Goety.location("spell.cast"));

    public abstract static class Base implements ISpell {
        public final SoundEvent sound;
        private final int duration, cost, cooldown;

        Base(String name, int duration, int cost, int cooldown) {
            this.sound = SoundEvent.createVariableRangeEvent(Goety.location("spell." + name));
            this.duration = duration;
            this.cost = cost;
            this.cooldown = cooldown;
        }

        public int defaultCastDuration() {
            return duration;
        }

        public int soulCost(LivingEntity caster, ItemStack wand) {
            return cost;
        }

        public int spellCooldown(LivingEntity caster) {
            return cooldown;
        }

        public SoundEvent CastingSound(LivingEntity caster) {
            return CAST;
        }

        void play(ServerLevel level, LivingEntity caster) {
            level.playSound(null, caster.getX(), caster.getY(), caster.getZ(), sound, SoundSource.PLAYERS, castingVolume(), castingPitch());
        }

        /** Touch and block spells act only on their target. */
        public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
        }
    }

    /** Heals the caster by 2 + potency. */
    public static class Instant extends Base {
        public Instant() {
            super("instant", 0, 5, 20);
        }

        public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
            caster.heal(2.0F + stat.getPotency());
            play(level, caster);
        }
    }

    /** Casts for 20 ticks over a CastSpellTrap, then counts "GoetyTimed" in the caster's persistent data. */
    public static class Timed extends Base {
        public Timed() {
            super("timed", 20, 10, 40);
        }

        public void startSpell(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
            level.addFreshEntity(new CastSpellTrap(level, caster));
        }

        public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
            DarkWand.count(caster, "GoetyTimed");
            play(level, caster);
        }
    }

    /** Over a CastSpellTrap, after 5 ticks of charge-up a shot every 10 ticks for 10 souls, counted as "GoetyCharging". */
    public static class Charging extends Base implements IChargingSpell {
        private final int castUp, shotCooldown;

        public Charging() {
            this("charging", 10, 5, 10);
        }

        Charging(String name, int cost, int castUp, int shotCooldown) {
            super(name, 72000, cost, 60);
            this.castUp = castUp;
            this.shotCooldown = shotCooldown;
        }

        public int castUp(LivingEntity caster, ItemStack wand) {
            return castUp;
        }

        public int shotsNumber(LivingEntity caster, ItemStack wand) {
            return 1;
        }

        public int Cooldown() {
            return shotCooldown;
        }

        public void startSpell(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
            level.addFreshEntity(new CastSpellTrap(level, caster));
        }

        /** The focus cooldown (60 ticks) starts when the charge ends. */
        public void stopSpell(ServerLevel level, LivingEntity caster, ItemStack wand, ItemStack focus, int castTime, SpellStat stat) {
            if (caster instanceof Player player && !focus.m_41619_()) {
                SEHelper.addCooldown(player, focus.m_41720_(), spellCooldown(player));
                SEHelper.sendSEUpdatePacket(player);
            }
        }

        public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack wand, SpellStat stat) {
            DarkWand.count(caster, "GoetyCharging");
            play(level, caster);
        }
    }

    /** Charging with no charge-up, a shot every 2 ticks for 1 soul; its breath counts "GoetyBreath" on each side. */
    public static class Breath extends Charging implements IBreathingSpell {
        public Breath() {
            super("breath", 1, 0, 2);
        }

        public void showWandBreath(LivingEntity caster, ItemStack wand, SpellStat stat) {
            DarkWand.count(caster, "GoetyBreath");
        }
    }

    /** Takes 4 + potency health from the touched entity. */
    public static class Touch extends Base implements ITouchSpell {
        public Touch() {
            super("touch", 0, 5, 20);
        }

        public boolean targetConditions(ServerLevel level, LivingEntity caster, LivingEntity target, ItemStack wand, SpellStat stat) {
            return target != null && target != caster && target.m_6084_();
        }

        public void touchResult(ServerLevel level, LivingEntity caster, LivingEntity target, ItemStack wand, SpellStat stat) {
            target.setHealth(target.getHealth() - 4.0F - stat.getPotency());
            play(level, caster);
        }
    }

    /** Turns the aimed-at block into obsidian. */
    public static class Convert extends Base implements IBlockSpell {
        public Convert() {
            super("convert", 0, 5, 20);
        }

        public boolean rightBlock(ServerLevel level, LivingEntity caster, BlockPos pos, Direction face, SpellStat stat) {
            return !level.getBlockState(pos).isAir();
        }

        public void blockResult(ServerLevel level, LivingEntity caster, ItemStack wand, BlockPos pos, Direction face, SpellStat stat) {
            level.setBlockAndUpdate(pos, Blocks.OBSIDIAN.defaultBlockState());
            play(level, caster);
        }
    }
}
