// Stand-in for Goety's spell events under com.Polarice3.Goety.common.events.spell (host stub, not the real mod).
package com.Polarice3.Goety.common.events.spell;

import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Posted on MinecraftForge.EVENT_BUS at each step of a cast; cancel it to stop the spell, or replace the spell. */
public class SpellEvent extends Event {
    public enum Type { START, CAST, CASTING, STOP, TOUCH, BLOCK }

    public final Type type;
    public final LivingEntity caster;
    private ISpell spell;

    public SpellEvent(Type type, LivingEntity caster, ISpell spell) {
        this.type = type;
        this.caster = caster;
        this.spell = spell;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public ISpell getSpell() {
        return spell;
    }
}
