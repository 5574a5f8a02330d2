// Stand-in for Goety's com.Polarice3.Goety.init.ModItems (host stub, not the real mod).
package com.Polarice3.Goety.init;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.Polarice3.Goety.common.magic.Spells;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import java.util.List;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Goety.MOD_ID);

    public static final RegistryObject<Item> DARK_WAND = ITEMS.register("dark_wand", DarkWand::new);
    public static final RegistryObject<Item> SOUL_STAFF = ITEMS.register("soul_staff", DarkWand::new);
    public static final RegistryObject<Item> INSTANT_FOCUS = ITEMS.register("instant_focus", () -> new MagicFocus(new Spells.Instant()));
    public static final RegistryObject<Item> TIMED_FOCUS = ITEMS.register("timed_focus", () -> new MagicFocus(new Spells.Timed()));
    public static final RegistryObject<Item> CHARGING_FOCUS = ITEMS.register("charging_focus", () -> new MagicFocus(new Spells.Charging()));
    public static final RegistryObject<Item> BREATH_FOCUS = ITEMS.register("breath_focus", () -> new MagicFocus(new Spells.Breath()));
    public static final RegistryObject<Item> TOUCH_FOCUS = ITEMS.register("touch_focus", () -> new MagicFocus(new Spells.Touch()));
    public static final RegistryObject<Item> BLOCK_FOCUS = ITEMS.register("block_focus", () -> new MagicFocus(new Spells.Convert()));

    public static final List<RegistryObject<Item>> FOCI = List.of(INSTANT_FOCUS, TIMED_FOCUS, CHARGING_FOCUS, BREATH_FOCUS, TOUCH_FOCUS, BLOCK_FOCUS);
}
