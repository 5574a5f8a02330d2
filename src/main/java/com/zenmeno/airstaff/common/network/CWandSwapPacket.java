/*
 * Carries a client request to swap the wand inside the air staff charm with one from an inventory
 * slot or a backpack slot, or to hand the charm's wand back to the player. The server handler
 * finds the charm, first in curio slots and then in the main inventory, and takes its wand out
 * through WandUsingItemHandler. It then either gives that wand to the player (RECEIVE), or pulls a
 * replacement from the chosen source, inserts it into the charm and sends the old wand back to
 * that source. Every exit after extraction routes the taken-out wand onward through
 * restoreCharmWand or returnWandToSource. Calls into the backpack compat layer also catch
 * NoClassDefFoundError, so a missing backpack dependency ends in the fallback path.
 */
package com.zenmeno.airstaff.common.network;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.zenmeno.airstaff.common.capability.VirtualWandCapability;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.items.AirStaffCharmItem;
import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;
import com.zenmeno.airstaff.compat.SophisticatedBackpacksCompat;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CWandSwapPacket {

    /**
     * RECEIVE and CURRENT never read slotIndex or expectedItemId. INVENTORY uses slotIndex to
     * index the player's main item list, and BACKPACK passes it to the compat layer.
     */
    public enum Source { INVENTORY, BACKPACK, RECEIVE, CURRENT }

    private final Source source;
    private final int slotIndex;
    /**
     * Registry id string the client expects to find in the slot. An empty value means no id check.
     * It is capped at 256 characters on the wire by both encode and decode.
     */
    private final String expectedItemId;

    public CWandSwapPacket(Source source, int slotIndex) {
        this(source, slotIndex, "");
    }

    public CWandSwapPacket(Source source, int slotIndex, String expectedItemId) {
        this.source = source;
        this.slotIndex = slotIndex;
        // Null is turned into an empty string, so encode always has a string to write and
        // matchesExpectedItem treats the field as unrestricted.
        this.expectedItemId = (expectedItemId != null) ? expectedItemId : "";
    }

    public static void encode(CWandSwapPacket msg, FriendlyByteBuf buf) {
        // The write order here must match the argument order in decode: source, slot index, then
        // the expected id with the same 256 limit.
        buf.m_130068_(msg.source);
        buf.m_130130_(msg.slotIndex);
        buf.m_130072_(msg.expectedItemId, 256);
    }

    public static CWandSwapPacket decode(FriendlyByteBuf buf) {
        return new CWandSwapPacket(buf.m_130066_(Source.class), buf.m_130242_(), buf.m_130136_(256));
    }

    /**
     * 服务端处理魔杖交换请求
     * <p>
     * 核心原则：
     * <ul>
     *   <li>防复制：先从护符取出当前魔杖，任何失败路径都把魔杖写回护符或来源，绝不删除魔杖</li>
     *   <li>交换受槽位物品类型守卫：槽位物品不是魔杖或与客户端期望的魔杖不符则拒绝交换</li>
     *   <li>RECEIVE：把护符中的魔杖放回玩家物品栏，放不下则丢出</li>
     * </ul>
     */
    public static void consume(CWandSwapPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The body is queued with enqueueWork. setPacketHandled at the end runs right after
        // queuing, not after the queued work finishes.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sender nothing has been extracted yet, so returning here leaves every
            // inventory unchanged.
            if (player == null) return;

            // ===== 预阶段：寻找魔力附体并提取当前手持魔杖 =====
            ItemStack charmStack = findCharmStack(player);
            // This return comes before extraction: with no charm there is nothing to take out, so
            // there is nothing to restore.
            if (charmStack.m_41619_()) {
                return;
            }

            WandUsingItemHandler charmHandler;
            try {
                // If the handler cannot be built, the method returns before extractItem and leaves
                // the charm untouched.
                charmHandler = WandUsingItemHandler.get(charmStack);
            } catch (Exception e) {
                return;
            }

            // From this point the charm has given up its wand. Every later branch must put
            // wandInCharm back into the charm, into the source, or into the player's hands.
            ItemStack wandInCharm = charmHandler.extractItem();

            // ===== 防复制+ 交换守卫：根据来源确定写入目标 =====

            if (msg.source == Source.RECEIVE) {
    // RECEIVE never writes back to the charm. The wand goes to the player, or is
    // dropped when addItem fails.
    if (!wandInCharm.m_41619_() && !player.m_36356_(wandInCharm)) {
        player.m_36176_(wandInCharm, false);
    }
    player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
        cap.resolveActiveWand(player);
        cap.markWandDirty();
    });
                // After the wand leaves, the charm curio slot is re-set with a copy of its own
                // stack. This is the same refresh done at the end of a normal swap.
                player.f_36095_.m_38946_();
                try {
                    CuriosApi.getCuriosInventory(player).ifPresent(manager -> {
                        var result = manager.findFirstCurio(s -> s.m_41720_() instanceof AirStaffCharmItem);
                        if (result.isPresent()) {
                            SlotContext slotCtx = result.get().slotContext();
                            manager.setEquippedCurio(slotCtx.identifier(), slotCtx.index(), result.get().stack().m_41777_());
                        }
                    });
                } catch (Exception ignored) {}
                return;
            }

            // This starts as the ItemStack.f_41583_ constant. Only INVENTORY and BACKPACK replace
            // it, and every other case returns.
            ItemStack wandFromSlot = ItemStack.f_41583_;

            switch (msg.source) {
                case INVENTORY -> {
                    int slot = msg.slotIndex;
                    // The index is bounds-checked before reading. For example, slot -1, or any
                    // index at or above the list size, restores the charm wand and stops.
                    if (slot < 0 || slot >= player.m_150109_().f_35974_.size()) {
                        restoreCharmWand(player, charmHandler, wandInCharm);
                        return;
                    }
                    ItemStack inSlot = player.m_150109_().m_8020_(slot);
                    // The slot must hold an IWand and, when expectedItemId is set, exactly that
                    // registry id. Otherwise the charm wand is restored and the swap is refused.
                    if (!(inSlot.m_41720_() instanceof IWand) || !matchesExpectedItem(inSlot, msg.expectedItemId)) {
                        restoreCharmWand(player, charmHandler, wandInCharm);
                        player.f_36095_.m_38946_();
                        return;
                    }
                    // Exactly one item is removed from the slot. The returned stack is what the
                    // charm receives.
                    wandFromSlot = player.m_150109_().m_7407_(slot, 1);
                }

                case BACKPACK -> {
                    // expectedItemId is passed on to the compat call. A result that passes the
                    // m_41619_ check counts as failure, and so does the fallback from any thrown
                    // exception or missing class.
                    wandFromSlot = tryExtractFromBackpack(player, msg.slotIndex, msg.expectedItemId);
                    if (wandFromSlot.m_41619_()) {
                        restoreCharmWand(player, charmHandler, wandInCharm);
                        try {
                            SophisticatedBackpacksCompat.syncBackpackToClient(player);
                        } catch (Exception | NoClassDefFoundError ignored) {}
                        return;
                    }
                }

                // CURRENT swaps nothing: the extracted wand just goes back into the charm.
                case CURRENT -> {
                    restoreCharmWand(player, charmHandler, wandInCharm);
                    return;
                }

                default -> {
                    restoreCharmWand(player, charmHandler, wandInCharm);
                    return;
                }
            }

            // Records whether wandFromSlot is already held by the charm, so the catch block does
            // not return it to the source a second time.
            boolean sourceConsumed = false;
            try {
                if (!wandFromSlot.m_41619_()) {
                    ItemStack remainder = charmHandler.insertItem(wandFromSlot);
                    ItemStack afterStack = charmHandler.getSlot();
                    // Insertion counts only if there is no remainder and the charm slot now holds
                    // the same item as the one inserted. Any other slot state is treated as a
                    // refusal.
                    boolean inserted = remainder.m_41619_()
                            && !afterStack.m_41619_()
                            && afterStack.m_41720_() == wandFromSlot.m_41720_();

                    if (!inserted) {
                        // When insertItem returned a remainder, only that remainder goes back.
                        // Otherwise the whole pulled stack does, because the charm did not end up
                        // holding it.
                        ItemStack toReturn = remainder.m_41619_() ? wandFromSlot : remainder;
                        // The pulled wand is returned to its source before the original wand is
                        // restored into the charm.
                        returnWandToSource(player, msg.source, msg.slotIndex, toReturn);
                        restoreCharmWand(player, charmHandler, wandInCharm);
                        syncBackpackIfNeeded(player, msg.source);
                        return;
                    }
                    sourceConsumed = true;
                }
                // The old charm wand takes the place of the pulled one. For INVENTORY it goes into
                // the vacated slot when that slot passes the m_41619_ check; for BACKPACK it goes
                // into the backpack at slotIndex.
                if (!wandInCharm.m_41619_()) {
                    returnWandToSource(player, msg.source, msg.slotIndex, wandInCharm);
                }
            } catch (Exception e) {
                // On an exception, the charm's original wand is put back. The pulled wand is
                // returned only if the charm had not yet accepted it.
                restoreCharmWand(player, charmHandler, wandInCharm);
                if (!sourceConsumed && !wandFromSlot.m_41619_()) {
                    returnWandToSource(player, msg.source, msg.slotIndex, wandFromSlot);
                }
                syncBackpackIfNeeded(player, msg.source);
                return;
            }

            player.f_36095_.m_38946_();

            if (msg.source == Source.BACKPACK) {
                SophisticatedBackpacksCompat.syncBackpackToClient(player);
            }

            // The charm curio slot is re-set with a copy of the stack found, the same refresh used
            // by RECEIVE. Curios errors are swallowed here.
            try {
                CuriosApi.getCuriosInventory(player).ifPresent(manager -> {
                    var result = manager.findFirstCurio(s -> s.m_41720_() instanceof AirStaffCharmItem);
                    if (result.isPresent()) {
                        SlotContext slotCtx = result.get().slotContext();
                        manager.setEquippedCurio(slotCtx.identifier(), slotCtx.index(), result.get().stack().m_41777_());
                    }
                });
            } catch (Exception ignored) {}

            // Unlike RECEIVE, the active wand is not resolved again; only markWandDirty is called.
            player.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                cap.markWandDirty();
            });
        });
        ctx.get().setPacketHandled(true);
    }

    // ===== 防复制：把原魔杖写回护符，放不下则给玩家 =====

    private static void restoreCharmWand(ServerPlayer player, WandUsingItemHandler charmHandler, ItemStack wandInCharm) {
        // Restores the original wand into the charm. Any remainder goes to the player, or is
        // dropped when addItem fails.
        if (wandInCharm.m_41619_()) return;
        // Whatever insertItem hands back is what the charm did not take. That remainder goes to
        // the player, or is dropped, rather than being discarded.
        ItemStack remainder = charmHandler.insertItem(wandInCharm);
        if (!remainder.m_41619_()) {
            if (!player.m_36356_(remainder)) {
                player.m_36176_(remainder, false);
            }
        }
    }

    // ===== 防复制：根据来源写回原槽位，失败则放入玩家物品栏或丢出 =====

    private static void returnWandToSource(ServerPlayer player, Source source, int slotIndex, ItemStack wand) {
        if (wand.m_41619_()) return;
        switch (source) {
            case INVENTORY -> {
                // The wand goes back into its original slot only if the index is in range and that
                // slot passes the m_41619_ check. Otherwise it falls through to the player
                // fallback.
                if (slotIndex >= 0 && slotIndex < player.m_150109_().f_35974_.size()
                        && player.m_150109_().m_8020_(slotIndex).m_41619_()) {
    player.m_150109_().m_6836_(slotIndex, wand);
} else {
                    // 原槽位已被占/无效则 fallback 添加到背包，满则丢弃
                    if (!player.m_36356_(wand)) {
                        player.m_36176_(wand, false);
                    }
                }
            }
            // If the backpack insert fails, including when a compat class is missing,
            // tryInsertIntoBackpack falls back to the player.
            case BACKPACK -> tryInsertIntoBackpack(player, slotIndex, wand);
            // RECEIVE and CURRENT have no slot to return to, so the wand goes to the player.
            default -> {
                if (!player.m_36356_(wand)) {
                    player.m_36176_(wand, false);
                }
            }
        }
    }

    /**
     * Called only on failure paths. Sync errors are swallowed so they cannot interrupt a restore
     * that has already happened.
     */
    private static void syncBackpackIfNeeded(ServerPlayer player, Source source) {
        if (source != Source.BACKPACK) {
            return;
        }
        try {
            SophisticatedBackpacksCompat.syncBackpackToClient(player);
        } catch (Exception | NoClassDefFoundError ignored) {}
    }

    // ===== 交换守卫：校验实际物品ID是否匹配客户端期望 =====

    private static boolean matchesExpectedItem(ItemStack stack, String expectedItemId) {
        // A non-empty value is compared to the full registry key string, namespace:path, with an
        // exact match required.
        if (expectedItemId == null || expectedItemId.isEmpty()) return true; // 空不限制
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // An item with no registry key never matches a non-empty expectation.
        return id != null && id.toString().equals(expectedItemId);
    }

    // ===== 查找魔力附体：先查饰品栏，再查物品栏 =====

    private static ItemStack findCharmStack(ServerPlayer player) {
        // Curios lookup errors are swallowed so that the main-inventory scan still runs.
        try {
            Optional<SlotResult> result = CuriosApi.getCuriosInventory(player)
                    .map(h -> h.findFirstCurio(s -> s.m_41720_() instanceof AirStaffCharmItem))
                    .orElse(Optional.empty());
            if (result.isPresent()) return result.get().stack();
        } catch (Exception ignored) {}

        // Returns the stack object from the list itself, without copying it.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof AirStaffCharmItem) {
                return stack;
            }
        }
        // Callers treat this constant as "no charm found" and stop before extracting.
        return ItemStack.f_41583_;
    }

    // ===== 背包交互（可选依赖隔离） =====

    private static ItemStack tryExtractFromBackpack(ServerPlayer player, int slotIndex, String expectedItemId) {
        // Any failure, including a missing backpack class, comes back as the same constant the
        // caller treats as failure.
        try {
            return SophisticatedBackpacksCompat.extractWandFromBackpack(player, slotIndex, expectedItemId);
        } catch (Exception | NoClassDefFoundError ignored) {
            return ItemStack.f_41583_;
        }
    }

    private static void tryInsertIntoBackpack(ServerPlayer player, int slotIndex, ItemStack wand) {
        try {
            SophisticatedBackpacksCompat.insertWandIntoBackpack(player, slotIndex, wand);
        } catch (Exception | NoClassDefFoundError ignored) {
            if (!player.m_36356_(wand)) {
                player.m_36176_(wand, false);
            }
        }
    }
}
