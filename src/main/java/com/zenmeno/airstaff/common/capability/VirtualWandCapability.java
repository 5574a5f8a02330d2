/*
 * Declares a per-player capability that holds wand data (cached stack, focus, NBT tag, active
 * item) and cast state, with a sync flag and NBT serialization. The client packet handlers write
 * server values into it through setWandTag, setCasting, setCastStartTick and setActiveWandItem;
 * for remote players they then call markWandDirty.
 */
package com.zenmeno.airstaff.common.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Capability, хранящий данные о жезле и кастовании игрока.
 *
 * @see VirtualWandCapabilityProvider
 */
public interface VirtualWandCapability {

    // ── Wand stack and focus ────────────────────────────────────

    ItemStack getCachedWandStack();

    void setFocus(ItemStack focus);

    ItemStack getFocus();

    boolean hasFocus();

    /**
     * The remote-player sync calls this after replacing the active item and wand tag.
     */
    void markWandDirty();

    void syncFromStack(ItemStack stack);

    CompoundTag getWandTag();

    void setWandTag(CompoundTag tag);

    // ── Cast state ──────────────────────────────────────────────

    boolean isCasting();

    void setCasting(boolean casting);

    /**
     * @return {@code true} если каст запущен
     */
    boolean startCasting(ServerLevel serverLevel, Player player);

    void tickCasting(ServerLevel serverLevel, Player player);

    void stopCasting(ServerLevel serverLevel, Player player);

    long getCastStartTick();

    /**
     * On the client this receives the server's tick value unchanged.
     */
    void setCastStartTick(long tick);

    // ── Sync flag ───────────────────────────────────────────────

    boolean needsSync();

    void clearSyncFlag();

    // ── Active wand ─────────────────────────────────────────────

    void setActiveGUIWand(ItemStack wand);

    ItemStack getActiveGUIWand();

    ItemStack getLastSyncedFocus();

    void setLastSyncedFocus(ItemStack focus);

    void resolveActiveWand(Player player);

    /**
     * The client sync handlers pass null when the packet's wand item id is empty, so
     * implementations must accept null here.
     */
    void setActiveWandItem(Item item);

    ItemStack getCharmWandStack();

    // ── Serialization ───────────────────────────────────────────

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag nbt);
}
