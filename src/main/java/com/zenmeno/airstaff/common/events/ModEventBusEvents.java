/*
 * Registers the VirtualWandCapability type on the mod event bus so the capability lookups used by
 * the other handlers can resolve; the common setup handler does nothing.
 */
package com.zenmeno.airstaff.common.events;

import com.zenmeno.airstaff.common.capability.VirtualWandCapability;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "air_staff", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(VirtualWandCapability.class);
    }
}
