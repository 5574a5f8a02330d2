// Stand-in for Goety's com.Polarice3.Goety.utils.MobUtil (host stub, not the real mod).
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.items.magic.IWand;
import net.minecraft.world.entity.LivingEntity;

public class MobUtil {
    /** True while the entity is using a wand. */
    public static boolean isSpellCasting(LivingEntity entity) {
        return entity.m_6117_() && entity.m_21211_().m_41720_() instanceof IWand;
    }
}
