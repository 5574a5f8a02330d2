/*
 * Locates a player's Sophisticated Backpack by its capability, looking at the chest equipment
 * slot, then Curios slots, then the inventory list, and builds wand and sync helpers on that
 * search. Wand scanning, extraction and insertion each resolve the backpack's InventoryHandler
 * through getBackpackInventory and treat any item that implements Goety's IWand as a wand. Slot
 * indexes from findWandsInBackpack are meant to be passed back to extractWandFromBackpack and
 * insertWandIntoBackpack, which look up the backpack again on each call. After writing to the
 * handler, those methods call onContentsNbtUpdated on the wrapper. The fingerprint and slot count
 * give numeric summaries with sentinel values, and the sync methods read stored contents by UUID
 * from BackpackStorage and send them to one player in SBackpackSyncPacket.
 */
package com.zenmeno.airstaff.compat;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.common.network.SBackpackSyncPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Sophisticated Backpacks 兼容
 *
 * 职责:
 * 1. 检测玩家是否装备背包（胸甲栏优先，然后 Curios 饰品栏，最后物品栏）
 * 2. 扫描背包内所有权杖
 * 3. 取出 / 放回权杖实体
 * 4. 查询背包内容指纹与插槽数
 * 5. 将背包内容同步到客户端
 */
public class SophisticatedBackpacksCompat {

    // ========== 背包检测 ==========

    /**
     * 查找玩家第一个背包的 ItemStack
     * 优先级: 胸甲栏 > Curios饰品栏 > 物品栏
     * @return 背包 ItemStack，未找到返回 ItemStack.EMPTY
     */
    @Nullable
    public static ItemStack findFirstBackpack(Player player) {
        // 1. 优先检查胸甲栏 (EquipmentSlot.CHEST)
        ItemStack chestItem = player.m_6844_(EquipmentSlot.CHEST);
        // The chest slot takes priority even if Curios or the inventory also hold backpacks, so
        // every helper below acts on that one backpack.
        if (!chestItem.m_41619_() && isBackpack(chestItem)) {
            return chestItem;
        }

        // 2. 检查 Curios 饰品栏
        try {
            // The Curios handler and findFirstCurio each return an Optional, and
            // orElse(Optional.empty()) folds a missing handler into not found; any exception from
            // this lookup is swallowed and the search moves on to the inventory.
            Optional<SlotResult> curioResult = CuriosApi.getCuriosInventory(player)
                    .map(handler -> handler.findFirstCurio(SophisticatedBackpacksCompat::isBackpack))
                    .orElse(Optional.empty());
            if (curioResult.isPresent()) {
                return curioResult.get().stack();
            }
        } catch (Exception ignored) {
            // Curios 不可用时跳过
        }

        // 3. 检查玩家物品栏
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // The list is walked in index order, so the backpack at the lowest index is the one
            // returned.
            if (!stack.m_41619_() && isBackpack(stack)) {
                return stack;
            }
        }

        // When nothing matches, f_41583_ is returned rather than null, and the callers in this
        // class test the result with m_41619_.
        return ItemStack.f_41583_;
    }

    /**
     * 检查 ItemStack 是否为 Sophisticated Backpack
     */
    private static boolean isBackpack(ItemStack stack) {
        // A stack counts as a backpack only when it exposes the backpack wrapper capability; the
        // item type itself is not checked.
        return stack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance()).isPresent();
    }

    // ========== 权杖扫描 ==========

    /**
     * 扫描背包内所有权杖，返回 (插槽索引, ItemStack 副本) 列表
     *
     * @param backpackStack 背包 ItemStack
     * @return 权杖信息列表；空列表表示背包无权杖
     */
    public static List<WandSlotEntry> findWandsInBackpack(ItemStack backpackStack) {
        List<WandSlotEntry> result = new ArrayList<>();

        // If the stack has no wrapper, the empty list is returned, the same as a backpack with no
        // wands.
        InventoryHandler inventory = getBackpackInventory(backpackStack);
        if (inventory == null) return result;

        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.m_41619_() && stack.m_41720_() instanceof IWand) {
                // The stored slot index is what extractWandFromBackpack later takes to pick the
                // same slot.
                result.add(new WandSlotEntry(slot, stack.m_41777_()));
            }
        }

        return result;
    }

    // ========== 权杖取出/放回 ==========

    /**
     * 从背包中直接取出指定插槽的权杖
     *
     * @param player 玩家
     * @param slotIndex 要取出的插槽索引
     * @param expectedItemId 预期的权杖物品ID（如 "goety:rod_of_light"），
     *                       用于验证插槽中的物品是否与预期一致。
     *                       传入 null 或空字符串时跳过物品ID验证。
     * @return 取出的权杖 ItemStack，失败返回 ItemStack.EMPTY
     */
    public static ItemStack extractWandFromBackpack(Player player, int slotIndex, String expectedItemId) {

        // The backpack is found again here, so slotIndex refers to whichever backpack
        // findFirstBackpack picks now, which may not be the one scanned earlier if the player's
        // equipment has changed.
        ItemStack backpack = findFirstBackpack(player);
        if (backpack.m_41619_()) return ItemStack.f_41583_;

        InventoryHandler inventory = getBackpackInventory(backpack);
        if (inventory == null) return ItemStack.f_41583_;

        // An out-of-range index is rejected before the handler is touched.
        if (slotIndex < 0 || slotIndex >= inventory.getSlots()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = inventory.getStackInSlot(slotIndex);
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IWand)) {
            return ItemStack.f_41583_;
        }

        // 验证物品ID是否匹配预期
        if (expectedItemId != null && !expectedItemId.isEmpty()) {
            // With expectedItemId "goety:rod_of_light", the wand is taken only if its registry
            // key's toString is exactly that text; a null key is rejected as well.
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (key == null || !key.toString().equals(expectedItemId)) {
                return ItemStack.f_41583_; // 物品不一致，拒绝操作
            }
        }

        // 从背包插槽中提取1个该权杖
        ItemStack extracted = inventory.extractItem(slotIndex, 1, false);

        // 通知背包内容变化
        backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                .ifPresent(IStorageWrapper::onContentsNbtUpdated);

        // The wrapper is notified even if extractItem gave back nothing, so callers must check the
        // returned stack.
        return extracted;
    }

    /**
     * 将权杖放回背包指定插槽
     *
     * @param player 玩家
     * @param slotIndex 放回的插槽索引
     * @param wand 要放回的权杖 ItemStack
     * @return true 表示成功放回背包（或权杖为空）；false 表示未放回背包，已退回玩家物品栏或掉落
     */
    public static boolean insertWandIntoBackpack(Player player, int slotIndex, ItemStack wand) {
        // An empty wand has nothing to put back, so it counts as success.
        if (wand.m_41619_()) return true;

        ItemStack backpack = findFirstBackpack(player);
        InventoryHandler inventory = backpack.m_41619_() ? null : getBackpackInventory(backpack);

        // A missing backpack or an out-of-range slot skips straight to the fallback at the end,
        // where the wand is handed to the player.
        if (inventory != null && slotIndex >= 0 && slotIndex < inventory.getSlots()) {
            // Direct placement is tried first; insertItem is used only when the slot holds a
            // different or full stack.
            if (placeWandDirectly(inventory, slotIndex, wand)) {
                // 成功写入背包，通知变化
                backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                        .ifPresent(IStorageWrapper::onContentsNbtUpdated);
                return true;
            }

            // 使用 insertItem，并验证实际已插入数量
            int before = countItemInHandler(inventory, wand.m_41720_());
            ItemStack remaining = inventory.insertItem(slotIndex, wand, false);
            int after = countItemInHandler(inventory, wand.m_41720_());
            // remaining 为空 且 实际插入数量 >= wand 数量 → 成功
            if (remaining.m_41619_() && after >= before + wand.m_41613_()) {
                backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                        .ifPresent(IStorageWrapper::onContentsNbtUpdated);
                return true;
            }

            // 背包放不下，尝试放入玩家物品栏
            ItemStack back = remaining.m_41619_() ? wand : remaining;
            // m_36356_ is tried first, and if it returns false the stack goes to m_36176_ instead.
            if (!player.m_36356_(back)) {
                player.m_36176_(back, false);
            }
            return false;
        }

        // 无背包可放，尝试放入玩家物品栏
        if (!player.m_36356_(wand)) {
            player.m_36176_(wand, false);
        }
        return false;
    }

    /**
     * 尝试将权杖直接写入指定插槽：插槽为空时直接放入，
     * 可堆叠且未达上限时合并数量。
     */
    private static boolean placeWandDirectly(InventoryHandler inventory, int slotIndex, ItemStack wand) {
        ItemStack slotStack = inventory.getStackInSlot(slotIndex);
        // An empty slot receives the wand stack object itself through setStackInSlot.
        if (slotStack.m_41619_()) {
            inventory.setStackInSlot(slotIndex, wand);
            return true;
        }

        // Example: a slot holding 1 with a limit of 2 and a wand of count 1 merges to 2; a
        // different item or a slot already at its limit returns false.
        if (ItemHandlerHelper.canItemStacksStack(slotStack, wand)
                && slotStack.m_41613_() < inventory.getStackLimit(slotIndex, wand)) {
            // The sum is built on a m_41777_ of the slot stack, so m_41769_ never changes the wand
            // argument.
            ItemStack merged = slotStack.m_41777_();
            merged.m_41769_(wand.m_41613_());
            inventory.setStackInSlot(slotIndex, merged);
            return true;
        }

        return false;
    }

    /**
     * Stacks are matched only by Item identity, so tags are ignored here, unlike in the
     * fingerprint.
     */
    private static int countItemInHandler(InventoryHandler inventory, Item item) {
        int total = 0;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack s = inventory.getStackInSlot(i);
            if (!s.m_41619_() && s.m_41720_() == item) total += s.m_41613_();
        }
        return total;
    }

    /**
     * 权杖插槽数据：插槽索引 + 权杖ItemStack副本
     */
    public record WandSlotEntry(int slotIndex, ItemStack wandStack) {

    }

    /**
     * 获取背包内容（InventoryHandler）
     */
    @Nullable
    public static InventoryHandler getBackpackInventory(ItemStack backpackStack) {
        // resolve turns the capability result into an Optional; a stack without the capability
        // yields null.
        Optional<IBackpackWrapper> optional = backpackStack.getCapability(
                CapabilityBackpackWrapper.getCapabilityInstance()
        ).resolve();

        if (optional.isPresent()) {
            IBackpackWrapper wrapper = optional.get();
            return wrapper.getInventoryHandler();
        }
        return null;
    }

    // ========== 背包内容指纹 ==========

    /**
     * 计算背包内容指纹（所有非空 slot 的 slot index + 物品与 NBT 哈希，再合入物品总数）
     * -1 表示未找到背包；0 表示存在背包但内容句柄解析失败。
     */
    public static int getBackpackContentFingerprint(Player player) {
        ItemStack backpack = findFirstBackpack(player);
        if (backpack.m_41619_()) return -1;

        InventoryHandler inventory = getBackpackInventory(backpack);
        if (inventory == null) return 0;

        // Empty slots are skipped. For one item in slot 3 whose item and tag hash to H, count 1:
        // h = 31*3 + H = 93 + H, result = 31*h + 1.
        int h = 0;
        int sum = 0;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                // 包含 slot index，使 slot 重排也能检测到
                h = 31 * h + i;
                // Objects.hash accepts a null tag, so stacks without a tag still hash.
                h = 31 * h + Objects.hash(stack.m_41720_(), stack.getTag());
                sum += stack.m_41613_();
            }
        }
        // The total count is folded in last, so a count change in an unchanged slot still changes
        // the result.
        return 31 * h + sum;
    }

    /**
     * 获取背包插槽数
     * @return 背包插槽数，未找到背包或 handler 解析失败返回 -1
     */
    public static int getBackpackSlotCount(Player player) {
        ItemStack backpack = findFirstBackpack(player);
        if (backpack.m_41619_()) return -1;
        InventoryHandler inventory = getBackpackInventory(backpack);
        // Both a missing backpack and a missing handler give -1, unlike the fingerprint, which
        // tells them apart.
        return inventory != null ? inventory.getSlots() : -1;
    }

    // ========== 背包同步 ==========

    /**
     * 找到玩家的第一个背包，获取其 contents 并同步到客户端。
     */
    public static void syncBackpackToClient(ServerPlayer player) {
        ItemStack backpack = findFirstBackpack(player);
        if (backpack.m_41619_()) {
            return;
        }

        backpack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                .ifPresent(wrapper -> {
                    // Nothing is sent for a wrapper without a contents UUID.
                    wrapper.getContentsUuid().ifPresent(uuid -> {
                        // getOrCreateBackpackContents may add a new contents entry for this UUID
                        // if none exists.
                        CompoundTag contents = BackpackStorage.get().getOrCreateBackpackContents(uuid);
                        // PacketDistributor.PLAYER targets only this player, and the packet
                        // carries m_6426_ of the stored contents rather than the tag object
                        // itself.
                        ModNetwork.INSTANCE.send(
                                PacketDistributor.PLAYER.with(() -> player),
                                new SBackpackSyncPacket(uuid, contents.m_6426_())
                        );
                    });
                });
    }

    /**
     * 同步玩家物品栏、胸甲栏与 Curios 饰品栏中的所有背包到客户端。
     */
    public static void syncAllBackpacksToClient(ServerPlayer player) {
        // 1. 检查玩家物品栏
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // Unlike findFirstBackpack, this checks the inventory first and syncs every backpack
            // found, one packet each.
            if (!stack.m_41619_() && isBackpack(stack)) {
                syncSingleBackpack(player, stack);
            }
        }

        // 2. 检查胸甲栏
        ItemStack chestItem = player.m_6844_(EquipmentSlot.CHEST);
        if (!chestItem.m_41619_() && isBackpack(chestItem)) {
            syncSingleBackpack(player, chestItem);
        }

        // 3. 检查 Curios 饰品栏
        try {
            // findCurios returns all matching slots; any exception from Curios is swallowed, as in
            // findFirstBackpack.
            CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
                List<SlotResult> results = handler.findCurios(SophisticatedBackpacksCompat::isBackpack);
                for (SlotResult result : results) {
                    syncSingleBackpack(player, result.stack());
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取或创建单个背包的 contents，并发送到客户端。
     */
    private static void syncSingleBackpack(ServerPlayer player, ItemStack stack) {
        // Same path as syncBackpackToClient, applied to whatever stack it is given.
        stack.getCapability(CapabilityBackpackWrapper.getCapabilityInstance())
                .ifPresent(wrapper -> {
                    wrapper.getContentsUuid().ifPresent(uuid -> {
                        CompoundTag contents = BackpackStorage.get().getOrCreateBackpackContents(uuid);
                        ModNetwork.INSTANCE.send(
                                PacketDistributor.PLAYER.with(() -> player),
                                new SBackpackSyncPacket(uuid, contents.m_6426_())
                        );
                    });
                });
    }
}
