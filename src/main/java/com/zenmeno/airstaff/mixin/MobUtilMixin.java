/*
 * Makes Goety's MobUtil.isSpellCasting return true at once for any player whose virtual wand
 * capability reports casting.
 */
package com.zenmeno.airstaff.mixin;

import com.Polarice3.Goety.utils.MobUtil;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobUtil.class)
public class MobUtilMixin {
    @Inject(method = "isSpellCasting", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onIsSpellCasting(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player player) {
            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                // Only the true case is forced. When not casting, or for non-players or players
                // without the capability, the original check runs and decides.
                if (cap.isCasting()) {
                    cir.setReturnValue(true);
                }
            });
        }
    }
}
