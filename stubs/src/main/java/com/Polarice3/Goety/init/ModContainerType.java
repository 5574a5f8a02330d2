// Stand-in for Goety's com.Polarice3.Goety.init.ModContainerType (host stub, not the real mod).
package com.Polarice3.Goety.init;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.client.inventory.container.SoulItemContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModContainerType {
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, Goety.MOD_ID);

    public static final RegistryObject<MenuType<SoulItemContainer>> WAND =
            CONTAINERS.register("wand", () -> IForgeMenuType.create(SoulItemContainer::createContainerClientSide));
}
