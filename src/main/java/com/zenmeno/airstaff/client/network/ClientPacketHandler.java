package com.zenmeno.airstaff.client.network;

import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.events.ClientModEvents;
import com.zenmeno.airstaff.common.network.SBackpackSyncPacket;
import com.zenmeno.airstaff.common.network.SOtherPlayerCastingPacket;
import com.zenmeno.airstaff.common.network.SVirtualRejectCastPacket;
import com.zenmeno.airstaff.common.network.SVirtualWandSyncPacket;
import com.zenmeno.airstaff.compat.SophisticatedBackpacksCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;

/**
 * Обработчики серверных сетевых пакетов, выполняемые только на клиенте.
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * Применяет данные от сервера к локальной capability — клиентский шаг
     * обработки {@link SVirtualWandSyncPacket}.
     *
     * <p>Обновляет wandTag, активный предмет жезла, флаг isCasting и тик
     * начала каста. Также выставляет локальные флаги
     * {@code isVirtualCasting} и {@code pendingCastRequest} в соответствии с
     * серверным состоянием.
     */
    public static void handleVirtualWandSync(SVirtualWandSyncPacket packet) {
        // Nothing is applied when there is no local player; the packet is dropped, not queued.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                cap.setWandTag(packet.getWandTag());
                cap.setCasting(packet.isCasting());
                cap.setCastStartTick(packet.getCastStartTick());
                String wandId = packet.getActiveWandItemId();
                // An empty id means there is no active wand, so the item is cleared instead of
                // looked up.
                if (!wandId.isEmpty()) {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(wandId));
                    cap.setActiveWandItem(item);
                } else {
                    cap.setActiveWandItem(null);
                }
            });
            // Track casting start tick
            boolean wasCasting = ClientModEvents.isVirtualCasting;
            // The old flag is read first, so the local start tick is stamped only on a
            // false-to-true change; repeated casting syncs keep the first tick.
            ClientModEvents.isVirtualCasting = packet.isCasting();
            // Any server answer settles an outstanding cast request, whether it confirms casting
            // or not.
            ClientModEvents.pendingCastRequest = false;
            if (packet.isCasting() && !wasCasting) {
                // This tick comes from the client world and is kept apart from the server tick
                // stored on the capability.
                ClientModEvents.virtualCastStartTick = player.m_9236_().m_46467_();
            }
        }
    }

    /**
     * Применяет отказ сервера от виртуального каста — клиентский шаг
     * обработки {@link SVirtualRejectCastPacket}.
     *
     * <p>Сбрасывает локальные флаги виртуального каста и прекращает
     * использование предмета локальным игроком.
     */
    public static void handleVirtualRejectCast(SVirtualRejectCastPacket packet) {
        // The flags are cleared even when there is no local player.
        ClientModEvents.isVirtualCasting = false;
        ClientModEvents.pendingCastRequest = false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5810_();
        }
    }

    /**
     * Получает данные о касте удалённого игрока и синхронизирует его capability
     * на клиенте.
     */
    public static void handleOtherPlayerCasting(SOtherPlayerCastingPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a loaded level the entity id cannot be resolved, so the packet is ignored.
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(packet.getPlayerId());
        // An id that resolves to nothing, or to an entity that is not a player, is skipped.
        if (entity instanceof Player remotePlayer) {
            remotePlayer.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                cap.setCasting(packet.isCasting());
                cap.setCastStartTick(packet.getCastStartTick());
                // Also sync the wand item and tag. An empty id clears the item, as the local sync
                // does.
                if (!packet.getWandItemId().isEmpty()) {
                    Item item = ForgeRegistries.ITEMS.getValue(
                            new ResourceLocation(packet.getWandItemId()));
                    cap.setActiveWandItem(item);
                } else {
                    cap.setActiveWandItem(null);
                }
                cap.setWandTag(packet.getWandTag());
                // Called last, after both the item and the tag have been set.
                cap.markWandDirty();
            });
        }
    }

    /**
     * Применяет обновлённый NBT бэкпека на клиенте после серверной операции.
     *
     * <p>Сначала содержимое записывается через
     * {@link BackpackStorage#setBackpackContents}, затем для первого найденного
     * бэкпека игрока вызывается {@code onContentsNbtUpdated()}.
     */
    public static void handleBackpackSync(SBackpackSyncPacket packet) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        // If the backpack classes cannot be loaded, the whole sync is skipped silently.
        try {
            // Сначала применяем новый NBT.
            BackpackStorage.get().setBackpackContents(packet.getBackpackUuid(), packet.getContentsNbt());
            // Затем обновляем wrapper-capability.
            ItemStack backpack = SophisticatedBackpacksCompat.findFirstBackpack(player);
            // If the player has no backpack, only the storage write takes effect.
            if (!backpack.m_41619_()) {
                backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                        .ifPresent(wrapper -> wrapper.onContentsNbtUpdated());
            }
        } catch (NoClassDefFoundError ignored) {}
    }
}
