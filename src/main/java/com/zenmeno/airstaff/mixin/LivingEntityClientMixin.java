/*
 * Makes a player casting with the virtual wand look, to LivingEntity's item-use queries, as if it
 * were using the cached wand stack. Both injections run at the head and cancel only while the
 * capability reports casting; otherwise the normal method runs. The remaining-ticks value comes
 * from the cast start tick stored in the capability.
 */
package com.zenmeno.airstaff.mixin;

import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 客户端 Mixin，修正 LivingEntity 的物品使用逻辑
 * 使客户端渲染能正常识别虚拟法杖的吟唱状态
 */
@Mixin(LivingEntity.class)
public class LivingEntityClientMixin {

    @Inject(method = "getUseItem", at = @At("HEAD"), cancellable = true, require = 0)
    private void onGetUseItem(CallbackInfoReturnable<ItemStack> cir) {
        if ((Object) this instanceof Player player) {
            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                if (cap.isCasting()) {
                    cir.setReturnValue(cap.getCachedWandStack());
                }
            });
        }
    }

    @Inject(method = "getUseItemRemainingTicks", at = @At("HEAD"), cancellable = true, require = 0)
    private void onGetUseItemRemainingTicks(CallbackInfoReturnable<Integer> cir) {
        if ((Object) this instanceof Player player) {
            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                if (cap.isCasting()) {
                    ItemStack wand = cap.getCachedWandStack();
                    int useDuration = wand.m_41779_();
                    // Elapsed is the level's current tick value minus the stored start. For
                    // example, useDuration 20, start 100 and now 105 give elapsed 5 and remaining
                    // 15, while now 130 gives -10, which is clamped to 0 below.
                    int elapsed = (int) (player.m_9236_().m_46467_() - cap.getCastStartTick());
                    int remaining = useDuration - elapsed;
                    cir.setReturnValue(Math.max(0, remaining));
                }
            });
        }
    }
}
