// Stand-in for Goety's com.Polarice3.Goety.common.entities.util.CastSpellTrap (host stub, not the real mod).
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.utils.MobUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A spell's mark at its caster's feet; it lasts while the caster keeps casting. */
public class CastSpellTrap extends Entity {
    private final LivingEntity owner;

    public CastSpellTrap(Level level, LivingEntity owner) {
        super(level);
        this.owner = owner;
        setPos(owner.getX(), owner.getY(), owner.getZ());
    }

    @Override
    public void tick() {
        super.tick();
        if (!owner.m_6084_() || !MobUtil.isSpellCasting(owner)) {
            discard();
        }
    }
}
