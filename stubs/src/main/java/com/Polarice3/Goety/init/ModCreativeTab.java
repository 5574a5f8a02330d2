// Stand-in for Goety's com.Polarice3.Goety.init.ModCreativeTab (host stub, not the real mod).
package com.Polarice3.Goety.init;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Goety's tabs. The main tab's display-items lambda compiles to lambda$static$5 (other mods hook it by that name). */
public class ModCreativeTab {
    public static final CreativeModeTab FOCI_TAB = CreativeModeTab.builder()
            .title(Component.m_237115_("itemGroup.goety.foci"))
            .icon(() -> new ItemStack(ModItems.INSTANT_FOCUS.get()))
            .displayItems((parameters, output) -> ModItems.FOCI.forEach(focus -> output.m_246326_(focus.get())))
            .build();

    public static final CreativeModeTab TAB = CreativeModeTab.builder()
            .title(Component.m_237115_("itemGroup.goety"))
            .icon(() -> new ItemStack(ModItems.DARK_WAND.get()))
            .displayItems((parameters, output) -> {
                output.m_246326_(ModItems.DARK_WAND.get());
                ModItems.FOCI.forEach(focus -> output.m_246326_(focus.get()));
            })
            .build();
}
