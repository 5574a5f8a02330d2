/*
 * Registers the charm menu type under the "air_staff" namespace through a DeferredRegister.
 * CONTAINERS only takes effect once it is attached to the mod event bus, and AIR_STAFF_CHARM.get()
 * works only after registration has run.
 */
package com.zenmeno.airstaff.init;

import com.zenmeno.airstaff.common.inventory.AirStaffCharmContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModContainerTypes {

    public static final DeferredRegister<MenuType<?>> CONTAINERS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "air_staff");

    /**
     * 气流杖护符菜单类型
     */
    public static final RegistryObject<MenuType<AirStaffCharmContainer>> AIR_STAFF_CHARM =
            CONTAINERS.register("air_staff_charm", () ->
                    IForgeMenuType.create(AirStaffCharmContainer::createContainerClientSide));
}
