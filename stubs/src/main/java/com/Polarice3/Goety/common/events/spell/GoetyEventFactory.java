// Stand-in for Goety's com.Polarice3.Goety.common.events.spell.GoetyEventFactory (host stub, not the real mod).
package com.Polarice3.Goety.common.events.spell;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.events.spell.SpellEvent.Type;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;

/** Each returns null when its event was cancelled, else the (possibly replaced) spell. */
public class GoetyEventFactory {
    private static ISpell post(Type type, LivingEntity caster, ISpell spell) {
        SpellEvent event = new SpellEvent(type, caster, spell);
        return MinecraftForge.EVENT_BUS.post(event) ? null : event.getSpell();
    }

    public static ISpell onStartSpell(LivingEntity caster, ItemStack wand, ISpell spell) {
        return post(Type.START, caster, spell);
    }

    public static ISpell onCastSpell(LivingEntity caster, ISpell spell) {
        return post(Type.CAST, caster, spell);
    }

    public static ISpell onCastingSpell(LivingEntity caster, ItemStack wand, ISpell spell, int castTime) {
        return post(Type.CASTING, caster, spell);
    }

    public static ISpell onStopSpell(LivingEntity caster, ItemStack wand, ISpell spell, int castTime, int useTimeLeft) {
        return post(Type.STOP, caster, spell);
    }

    public static ISpell onTouchBasedSpell(LivingEntity caster, ItemStack wand, ISpell spell) {
        return post(Type.TOUCH, caster, spell);
    }

    public static ISpell onBlockBasedSpell(Level level, BlockPos pos, BlockState state, ISpell spell, Direction face, LivingEntity caster) {
        return post(Type.BLOCK, caster, spell);
    }
}
