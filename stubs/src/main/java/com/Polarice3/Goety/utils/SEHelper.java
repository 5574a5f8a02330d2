// Stand-in for Goety's com.Polarice3.Goety.utils.SEHelper (host stub, not the real mod).
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.common.capabilities.soulenergy.FocusCooldown;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SEUpdatePacket;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import javax.annotation.Nullable;
import java.util.Map;

/** Soul energy and focus cooldowns, kept in a capability on each player entity (so each side has its own). */
public class SEHelper {
    public static final Capability<SoulEnergy> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    public static SoulEnergy getCapability(Player player) {
        return player.getCapability(CAPABILITY).orElseThrow(() -> new IllegalStateException("no soul energy on " + player));
    }

    public static Map<Item, FocusCooldown.CooldownInstance> getCooldowns(Player player) {
        return getCapability(player).cooldowns.getCooldowns();
    }

    public static float getCooldownPercent(Player player, ItemStack focus) {
        return getCapability(player).cooldowns.getCooldownPercent(focus.m_41720_());
    }

    public static boolean isOnCooldown(Player player, ItemStack focus) {
        return getCapability(player).cooldowns.isOnCooldown(focus.m_41720_());
    }

    public static void addCooldown(Player player, Item focus, int ticks) {
        getCapability(player).cooldowns.addCooldown(focus, ticks);
    }

    /** True when the player has at least this many souls. */
    public static boolean getSoulsAmount(Player player, int amount) {
        return getCapability(player).souls >= amount;
    }

    public static void decreaseSouls(Player player, int amount) {
        SoulEnergy energy = getCapability(player);
        energy.souls = Math.max(0, energy.souls - amount);
    }

    public static float soulDiscount(LivingEntity entity) {
        return 1.0F;
    }

    /** Sends the player's souls and cooldowns to that player's client. */
    public static void sendSEUpdatePacket(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new SEUpdatePacket(getCapability(player).serializeNBT()));
        }
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) event.addCapability(Goety.location("soul_energy"), new SoulEnergy());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        getCapability(event.getEntity()).deserializeNBT(getCapability(event.getOriginal()).serializeNBT());
        event.getOriginal().invalidateCaps();
    }

    /** Cooldowns run down on the server; the client copy is refreshed each tick while any runs. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;
        FocusCooldown cooldowns = getCapability(event.player).cooldowns;
        if (!cooldowns.getCooldowns().isEmpty()) {
            cooldowns.tick();
            sendSEUpdatePacket(event.player);
        }
    }

    public static class SoulEnergy implements ICapabilitySerializable<CompoundTag> {
        private int souls = 100;
        private final FocusCooldown cooldowns = new FocusCooldown();
        private final LazyOptional<SoulEnergy> holder = LazyOptional.of(() -> this);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
            return CAPABILITY.orEmpty(cap, holder);
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putInt("Souls", souls);
            tag.put("Cooldowns", cooldowns.save());
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            souls = tag.getInt("Souls");
            cooldowns.load(tag.getCompound("Cooldowns"));
        }
    }
}
