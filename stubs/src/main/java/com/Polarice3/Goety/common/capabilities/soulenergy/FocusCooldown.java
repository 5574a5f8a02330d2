// Stand-in for Goety's com.Polarice3.Goety.common.capabilities.soulenergy.FocusCooldown (host stub, not the real mod).
package com.Polarice3.Goety.common.capabilities.soulenergy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.HashMap;
import java.util.Map;

/** Focus cooldowns of one player, ticked down by SEHelper each server tick. */
public class FocusCooldown {
    private final Map<Item, CooldownInstance> cooldowns = new HashMap<>();

    public Map<Item, CooldownInstance> getCooldowns() {
        return cooldowns;
    }

    public boolean isOnCooldown(Item item) {
        return cooldowns.containsKey(item);
    }

    /** Share of the cooldown still to run, 0 when none. */
    public float getCooldownPercent(Item item) {
        CooldownInstance instance = cooldowns.get(item);
        return instance == null ? 0.0F : (float) instance.ticks / instance.cooldown;
    }

    public void addCooldown(Item item, int ticks) {
        if (ticks > 0) cooldowns.put(item, new CooldownInstance(ticks, ticks));
    }

    public void tick() {
        cooldowns.values().removeIf(instance -> --instance.ticks <= 0);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        cooldowns.forEach((item, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.putInt("Cooldown", instance.cooldown);
            entry.putInt("Ticks", instance.ticks);
            tag.put(ForgeRegistries.ITEMS.getKey(item).toString(), entry);
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        cooldowns.clear();
        for (String key : tag.getAllKeys()) {
            CompoundTag entry = tag.getCompound(key);
            cooldowns.put(ForgeRegistries.ITEMS.getValue(new ResourceLocation(key)),
                    new CooldownInstance(entry.getInt("Cooldown"), entry.getInt("Ticks")));
        }
    }

    public static class CooldownInstance {
        private final int cooldown;
        private int ticks;

        CooldownInstance(int cooldown, int ticks) {
            this.cooldown = cooldown;
            this.ticks = ticks;
        }
    }
}
