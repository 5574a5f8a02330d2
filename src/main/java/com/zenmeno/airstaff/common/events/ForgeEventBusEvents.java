/*
 * Server-side bookkeeping for the per-player virtual wand capability: it is attached to every
 * Player, copied across clones through NBT, and kept in step with the player's active wand. Each
 * server tick the capability resolves the active wand, then either advances casting or resyncs
 * when the wand's focus changed, and finally sends its state to the owning player and to everyone
 * tracking them. Login and closing a container force a resolve and a full sync with casting
 * reported as off and start tick 0. Item ids sent in packets come from the item registry.
 */
package com.zenmeno.airstaff.common.events;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.zenmeno.airstaff.common.capability.VirtualWandCapability;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.common.network.SOtherPlayerCastingPacket;
import com.zenmeno.airstaff.common.network.SVirtualWandSyncPacket;
import com.zenmeno.airstaff.compat.SophisticatedBackpacksCompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "air_staff", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEventBusEvents {

    private static final ResourceLocation VIRTUAL_WAND_KEY = new ResourceLocation("air_staff", "virtual_wand");

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability; other entities are skipped.
        if (event.getObject() instanceof Player) {
            VirtualWandCapabilityProvider provider = new VirtualWandCapabilityProvider();
            event.addCapability(VIRTUAL_WAND_KEY, provider);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The old entity's caps are revived so its data can be copied across, then invalidated
        // again. This holds for deaths and for clones that are not deaths (the End's exit portal).
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(oldCap -> {
            event.getEntity().getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(newCap -> {
                // Serializing the old capability and loading the result into the new one copies
                // all the state its NBT form carries.
                newCap.deserializeNBT(oldCap.serializeNBT());
            });
        });
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                cap.resolveActiveWand(serverPlayer);
                ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SVirtualWandSyncPacket(cap.getWandTag(), false, 0, getActiveWandItemId(cap)));
            });

            // Any Exception or NoClassDefFoundError from the backpack sync is ignored, so a
            // failure there does not affect the wand sync already sent.
            try {
                SophisticatedBackpacksCompat.syncAllBackpacksToClient(serverPlayer);
            } catch (Exception | NoClassDefFoundError ignored) {
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END, and only on levels where m_5776_ is false; the cast to
        // ServerLevel below relies on that.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        event.player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
            // Resolving first means the casting and sync steps below use the wand found this tick.
            cap.resolveActiveWand(event.player);

            // ========== 核心逻辑 ==========
            if (cap.isCasting()) {
                cap.tickCasting((ServerLevel) event.player.m_9236_(), event.player);
            } else {
                // 【关键】未施法时，每 tick 检查法术是否发生变化
                ItemStack vWand = cap.getCachedWandStack();
                if (!vWand.m_41619_()) {
                    ItemStack currentFocus = IWand.getFocus(vWand);
                    // When the focus differs from the stored one, the capability reloads from the
                    // wand and stores m_41777_ of the new focus as the baseline, so the resync
                    // runs once per change.
                    if (!ItemStack.m_41728_(currentFocus, cap.getLastSyncedFocus())) {
                        cap.syncFromStack(vWand);
                        cap.setLastSyncedFocus(currentFocus.m_41777_());
                    }
                }
            }
            // ==============================

            if (event.player instanceof ServerPlayer serverPlayer) {
                // 1. 同步给自己
                if (cap.needsSync() || cap.isCasting()) {
                    String itemId = getActiveWandItemId(cap);
                    ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                            new SVirtualWandSyncPacket(cap.getWandTag(), cap.isCasting(), cap.getCastStartTick(), itemId));
                    cap.clearSyncFlag();
                }

                // 2. 同步给别人
                ModNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> serverPlayer),
                        new SOtherPlayerCastingPacket(serverPlayer.m_19879_(), cap.isCasting(),
                                cap.getCastStartTick(), getActiveWandItemId(cap), cap.getWandTag()));
            }
        });
    }

    /**
     * 监听容器关闭事件，关闭 GUI 时确保当前法杖同步到 Capability
     */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                // Resolve, then reload from the cached stack, so changes made while the container
                // was open reach the packet.
                cap.resolveActiveWand(serverPlayer);
                cap.syncFromStack(cap.getCachedWandStack());

                ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SVirtualWandSyncPacket(cap.getWandTag(), false, 0, getActiveWandItemId(cap)));
            });
        }
    }

    /**
     * Returns the registry key as text, or an empty string when no wand is cached or the item has
     * no key.
     */
    private static String getActiveWandItemId(VirtualWandCapability cap) {
        ItemStack wand = cap.getCachedWandStack();
        if (!wand.m_41619_()) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(wand.m_41720_());
            if (key != null) return key.toString();
        }
        return "";
    }
}
