/*
 * Lets Goety's wand and focus lookups fall back to the virtual wand stored in the player's
 * capability. Each hook runs at RETURN, so WandUtil's own search happens first and is replaced
 * only when it found nothing. The fallback is also skipped when the player holds a real IWand or
 * is using some other item, so the virtual wand does not override a physical wand or a different
 * item's use.
 */
package com.zenmeno.airstaff.mixin;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.utils.WandUtil;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin 到 WandUtil 类，使 Goety 的各个会读取法杖槽位的位置读取到缓存的虚拟法杖
 */
@Mixin(WandUtil.class)
public class WandUtilMixin {

    /**
     * 拦截 findWand(LivingEntity) 方法
     * 当 Goety 尝试从物品槽获取法杖时，如果没有物理法杖且未使用其他物品，返回虚拟法杖
     */
    @Inject(method = "findWand", at = @At("RETURN"), cancellable = true, remap = false)
    private static void onFindWand(LivingEntity entity, CallbackInfoReturnable<ItemStack> cir) {
        // Non-players and non-empty results pass through unchanged, and if the capability is
        // absent the empty result stays.
        if (cir.getReturnValue().m_41619_() && entity instanceof Player player) {
            // 没有物理法杖且未使用其他物品时，返回虚拟法杖
            if (!hasPhysicalWand(player) && !isUsingNonWandItem(player)) {
                player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                    cir.setReturnValue(cap.getCachedWandStack());
                });
            }
        }
    }

    /**
     * 拦截 findWandOnHand(LivingEntity, InteractionHand) 方法
     */
    @Inject(method = "findWandOnHand", at = @At("RETURN"), cancellable = true, remap = false)
    private static void onFindWandOnHand(LivingEntity entity, InteractionHand hand, CallbackInfoReturnable<ItemStack> cir) {
        if (cir.getReturnValue().m_41619_() && entity instanceof Player player) {
            // The hand argument is not consulted, so the same cached stack is returned whichever
            // hand is asked about.
            if (!hasPhysicalWand(player) && !isUsingNonWandItem(player)) {
                player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                    cir.setReturnValue(cap.getCachedWandStack());
                });
            }
        }
    }

    /**
     * 拦截 findFocus(LivingEntity) 方法
     * 当 Goety 尝试查找法杖上的焦点时，如果有缓存的虚拟焦点，返回它
     */
    @Inject(method = "findFocus", at = @At("RETURN"), cancellable = true, remap = false)
    private static void onFindFocus(LivingEntity entity, CallbackInfoReturnable<ItemStack> cir) {
        if (cir.getReturnValue().m_41619_() && entity instanceof Player player) {
            if (!hasPhysicalWand(player) && !isUsingNonWandItem(player)) {
                player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                    // Without a cached focus the empty result is kept rather than replaced.
                    if (cap.hasFocus()) {
                        cir.setReturnValue(cap.getFocus());
                    }
                });
            }
        }
    }

    /**
     * 拦截 findFocusOnHand(LivingEntity, InteractionHand) 方法
     */
    @Inject(method = "findFocusOnHand", at = @At("RETURN"), cancellable = true, remap = false)
    private static void onFindFocusOnHand(LivingEntity entity, InteractionHand hand, CallbackInfoReturnable<ItemStack> cir) {
        if (cir.getReturnValue().m_41619_() && entity instanceof Player player) {
            // Uses the same three gates as the findFocus hook, again regardless of the hand passed
            // in.
            if (!hasPhysicalWand(player) && !isUsingNonWandItem(player)) {
                player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                    if (cap.hasFocus()) {
                        cir.setReturnValue(cap.getFocus());
                    }
                });
            }
        }
    }

    /**
     * Same test as the wand checks in the other mixins: a non-empty stack whose item is an IWand
     * in the main or off hand.
     */
    private static boolean hasPhysicalWand(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        return (!main.m_41619_() && main.m_41720_() instanceof IWand) ||
               (!off.m_41619_() && off.m_41720_() instanceof IWand);
    }

    /**
     * Returns true only while the first check on the player passes and the stack from m_21211_ is
     * non-empty and not an IWand. Using a wand, or using nothing, gives false, so the virtual
     * fallback stays available.
     */
    private static boolean isUsingNonWandItem(Player player) {
        if (player.m_6117_()) {
            ItemStack useItem = player.m_21211_();
            return !useItem.m_41619_() && !(useItem.m_41720_() instanceof IWand);
        }
        return false;
    }
}
