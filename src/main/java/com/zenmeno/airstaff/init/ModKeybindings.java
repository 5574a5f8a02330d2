/*
 * Client-only subscriber on the mod event bus that defines two key mappings, registers them when
 * RegisterKeyMappingsEvent fires, and binds the charm menu type to its screen during setup. The
 * screen binding reads ModContainerTypes.AIR_STAFF_CHARM, so it depends on the menu type having
 * been registered by the time setup runs.
 */
package com.zenmeno.airstaff.init;

import com.zenmeno.airstaff.client.gui.screen.AirStaffCharmScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.lwjgl.glfw.GLFW;

/**
 * value = Dist.CLIENT keeps this class off a dedicated server, where KeyMapping and screen classes
 * do not exist.
 */
@Mod.EventBusSubscriber(modid = "air_staff", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModKeybindings {

    /**
     * 自由施法快捷键 (默认 V)
     */
    public static final KeyMapping FREE_CAST_KEY = new KeyMapping(
            "key.air_staff.free_cast",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.air_staff.category"
    );

    /**
     * 唤灵杖轮盘快捷键 (默认 Tab)
     */
    public static final KeyMapping WAND_CIRCLE_KEY = new KeyMapping(
            "key.air_staff.wand_circle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_TAB,
            "key.air_staff.category"
    );

    /**
     * 注册按键绑定
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Only mappings registered here appear in the controls screen and receive key state.
        event.register(FREE_CAST_KEY);
        event.register(WAND_CIRCLE_KEY);
    }

    /**
     * 初始化时注册菜单屏幕
     */
    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after the parallel setup phase, instead
        // of on a setup worker thread.
        event.enqueueWork(() -> {
            // The factory lambda builds an AirStaffCharmScreen from the container, player
            // inventory and title each time the menu opens on the client.
            MenuScreens.m_96206_(
                    ModContainerTypes.AIR_STAFF_CHARM.get(),
                    (container, inventory, title) -> new AirStaffCharmScreen(container, inventory, title)
            );
        });
    }
}
