/*
 * Adds the air staff charm item to the entries produced by one of the item-listing methods in
 * Goety's ModCreativeTab.
 */
package com.zenmeno.airstaff.mixin;

import com.Polarice3.Goety.init.ModCreativeTab;
import com.zenmeno.airstaff.init.ModItems;

import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 将空气法杖挂饰添加到 Goety 的创造模式物品栏
 */
@Mixin(ModCreativeTab.class)
public class ModCreativeTabMixin {

    /**
     * Injecting at TAIL places the charm after the entries that method has already added, so it
     * appears at the end of that list.
     */
    @Inject(method = "lambda$static$5", at = @At("TAIL"), remap = false)
    private static void addAirStaffCharmToMainTab(CreativeModeTab.ItemDisplayParameters parameters, 
                                                   CreativeModeTab.Output output, CallbackInfo ci) {
        // 添加空气法杖挂饰
        output.m_246326_(ModItems.AIR_STAFF_CHARM.get());
    }
}
