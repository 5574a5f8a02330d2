// Stand-in for Goety's main mod class com.Polarice3.Goety.Goety (host stub, not the real mod).
package com.Polarice3.Goety;

import com.Polarice3.Goety.client.events.ClientEvents;
import com.Polarice3.Goety.client.gui.screen.inventory.SoulItemScreen;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.init.ModContainerType;
import com.Polarice3.Goety.init.ModItems;
import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Goety.MOD_ID)
public class Goety {
    public static final String MOD_ID = "goety";

    public Goety() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModContainerType.CONTAINERS.register(modBus);
        ModNetwork.init();
        modBus.register(Goety.class);
        MinecraftForge.EVENT_BUS.register(SEHelper.class);
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);
    }

    public static ResourceLocation location(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(SEHelper.SoulEnergy.class);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ClientEvents.WAND_KEY);
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> MenuScreens.m_96206_(ModContainerType.WAND.get(), SoulItemScreen::new));
    }
}
