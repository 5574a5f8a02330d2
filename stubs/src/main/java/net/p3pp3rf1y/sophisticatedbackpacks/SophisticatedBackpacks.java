// Stand-in for the Sophisticated Backpacks mod's entry class (host stub, not the real mod).
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

@Mod(SophisticatedBackpacks.MOD_ID)
public class SophisticatedBackpacks {
    public static final String MOD_ID = "sophisticatedbackpacks";

    public SophisticatedBackpacks() {
        // Only one item is registered here, while the real mod's entry class registers many items,
        // menus and more.
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
        items.register("backpack", BackpackItem::new);
        items.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
