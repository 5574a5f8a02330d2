/*
 * Mod entry point whose constructor registers the item and container tables on the mod event bus,
 * sets up networking, then registers the client config spec.
 */
package com.zenmeno.airstaff;

import com.zenmeno.airstaff.client.config.AirStaffClientConfig;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.init.ModContainerTypes;
import com.zenmeno.airstaff.init.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AirStaffMod.MOD_ID)
public class AirStaffMod {
    public static final String MOD_ID = "air_staff";

    public AirStaffMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        ModContainerTypes.CONTAINERS.register(modEventBus);

        ModNetwork.init();

        // 注册客户端配置文件
        AirStaffClientConfig.register();
    }
}
