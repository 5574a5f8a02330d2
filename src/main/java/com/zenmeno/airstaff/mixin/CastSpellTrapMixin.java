/*
 * Changes the spell-casting check inside CastSpellTrap's tick so that a player casting through the
 * virtual wand capability counts as casting. The redirect replaces the MobUtil.isSpellCasting call
 * in tick. hasRealWand then decides whether the capability or Goety's own check gives the answer.
 */
package com.zenmeno.airstaff.mixin;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.entities.util.CastSpellTrap;
import com.Polarice3.Goety.utils.MobUtil;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(CastSpellTrap.class)
public class CastSpellTrapMixin {
    /**
     * require = 0 lets loading continue even if no matching call is found in tick, in which case
     * the redirect simply never applies.
     */
    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;isSpellCasting(Lnet/minecraft/world/entity/LivingEntity;)Z"),
            require = 0)
    private boolean redirectIsSpellCastingInTick(LivingEntity entity) {
        if (entity instanceof Player player) {
            // A player with no IWand in either hand is reported as casting while the virtual wand
            // casts. Players with a real wand and non-players use Goety's check.
            if (!hasRealWand(player)) return player.getCapability(VirtualWandCapabilityProvider.CAPABILITY)
                    .map(cap -> cap.isCasting()).orElse(false);
        }
        return MobUtil.isSpellCasting(entity);
    }

    /**
     * True when either hand holds a non-empty stack whose item is an IWand, so a wand held only in
     * the off hand also counts as real.
     */
    private static boolean hasRealWand(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        return (!main.m_41619_() && main.m_41720_() instanceof IWand) || (!off.m_41619_() && off.m_41720_() instanceof IWand);
    }
}
