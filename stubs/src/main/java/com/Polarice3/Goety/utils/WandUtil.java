// Stand-in for Goety's com.Polarice3.Goety.utils.WandUtil (host stub, not the real mod).
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.SpellStat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class WandUtil {
    /** The wand in the main hand, else in the off hand, else EMPTY. */
    public static ItemStack findWand(LivingEntity entity) {
        ItemStack main = entity.m_21205_();
        if (main.m_41720_() instanceof IWand) return main;
        ItemStack off = entity.m_21206_();
        return off.m_41720_() instanceof IWand ? off : ItemStack.f_41583_;
    }

    public static ItemStack findWandOnHand(LivingEntity entity, InteractionHand hand) {
        ItemStack stack = entity.m_21120_(hand);
        return stack.m_41720_() instanceof IWand ? stack : ItemStack.f_41583_;
    }

    public static ItemStack findFocus(LivingEntity entity) {
        return IWand.getFocus(findWand(entity));
    }

    public static ItemStack findFocusOnHand(LivingEntity entity, InteractionHand hand) {
        return IWand.getFocus(findWandOnHand(entity, hand));
    }

    /** An enchanted focus gives potency 1. */
    public static SpellStat getStats(LivingEntity entity, ISpell spell) {
        return new SpellStat(findFocus(entity).isEnchanted() ? 1 : 0);
    }
}
