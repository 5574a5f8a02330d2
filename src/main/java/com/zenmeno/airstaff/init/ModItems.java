/*
 * Holds the item DeferredRegister for the "air_staff" namespace and registers air_staff_charm,
 * with AirStaffCharmItem's no-argument constructor as a supplier that is called when the registry
 * fires.
 */
package com.zenmeno.airstaff.init;

import com.zenmeno.airstaff.common.items.AirStaffCharmItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "air_staff");

    /**
     * 气流杖护符物品
     */
    public static final RegistryObject<Item> AIR_STAFF_CHARM =
            ITEMS.register("air_staff_charm", AirStaffCharmItem::new);
}
