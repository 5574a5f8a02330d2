/*
 * A single-stack curio item that holds one wand in a capability-backed item handler. It opens a
 * storage menu when used, and only on the server. Static helpers read the stored wand through the
 * stack's item handler capability. isCharmAccessible checks by object identity whether a given
 * charm stack is actually held by the player.
 */
package com.zenmeno.airstaff.common.items;

import com.zenmeno.airstaff.common.inventory.AirStaffCharmContainer;
import com.zenmeno.airstaff.common.items.capability.WandUsingItemCapability;
import com.zenmeno.airstaff.common.items.handler.WandUsingItemHandler;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.network.NetworkHooks;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 可存放一根魔杖的饰品。
 */
public class AirStaffCharmItem extends Item implements ICurioItem {
    public AirStaffCharmItem() {
        // Rare, stacks to 1 and cannot be repaired. The one-per-stack limit keeps each charm's
        // stored wand tied to exactly one stack.
        super(new Properties().m_41497_(Rarity.RARE).m_41487_(1).setNoRepair());
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Equipping from use depends only on whether the wearer is crouching.
        return slotContext.entity().m_6047_();
    }

    /**
     * Reads slot 0 of the handler that initCapabilities attached. If the capability is missing,
     * WandUsingItemHandler.get throws IllegalArgumentException.
     */
    public static ItemStack getStoredWand(ItemStack charmStack) {
        WandUsingItemHandler handler = WandUsingItemHandler.get(charmStack);
        return handler.getStackInSlot(0);
    }

    public static boolean hasStoredWand(ItemStack charmStack) {
        return !getStoredWand(charmStack).m_41619_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        // The tooltip shows the stored wand's display name, or the empty-charm line when slot 0 is
        // empty.
        ItemStack storedWand = getStoredWand(stack);
        if (!storedWand.m_41619_()) {
            tooltip.add(Component.m_237110_("info.air_staff.stored_wand", storedWand.m_41786_()));
        } else {
            tooltip.add(Component.m_237115_("info.air_staff.stored_wand.empty"));
        }
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand handIn) {
        ItemStack itemstack = playerIn.m_21120_(handIn);
        // Only the server opens the menu. The client falls straight through and returns the same
        // stack.
        if (!worldIn.f_46443_) {
            if (playerIn instanceof ServerPlayer sp) {
                WandUsingItemHandler handler = WandUsingItemHandler.get(itemstack);
                // The factory captures this handler and stack instance, so the container edits
                // this charm's own handler.
                SimpleMenuProvider provider = new SimpleMenuProvider(
                        (id, inventory, player) -> new AirStaffCharmContainer(id, inventory, handler, itemstack, handIn),
                        Component.m_237115_(itemstack.m_41778_()));
                // The extra data is one boolean, true for the main hand. The client-side menu
                // reads it to know which hand holds the charm.
                NetworkHooks.openScreen(sp, provider, (buf) -> buf.writeBoolean(handIn == InteractionHand.MAIN_HAND));
            }
        }
        return InteractionResultHolder.m_19090_(itemstack);
    }

    public static boolean isCharmAccessible(Player player, ItemStack charmStack) {
        // An empty stack is never counted as accessible.
        if (charmStack.m_41619_()) return false;
        // Checks use ==, so an equal copy does not count. The exact instance must be in a hand,
        // the inventory's item list or a curio slot.
        if (player.m_21205_() == charmStack || player.m_21206_() == charmStack) return true;
        for (ItemStack invStack : player.m_150109_().f_35974_) {
            if (invStack == charmStack) return true;
        }
        // Any exception from the Curios lookup is swallowed and gives false, the same answer as no
        // curio match.
        try {
            return CuriosApi.getCuriosInventory(player)
                    .map(curios -> curios.findCurios(stack ->
                            stack.m_41720_() instanceof AirStaffCharmItem && stack == charmStack))
                    .map(list -> !list.isEmpty())
                    .orElse(false);
        } catch (Exception ignored) {
            return false;
        }
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(@Nonnull ItemStack stack, @Nullable CompoundTag nbt) {
        return new WandUsingItemCapability(stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Both conditions must hold: a stack change in the same slot does not replay the equip
        // animation.
        return !oldStack.equals(newStack) && slotChanged;
    }
}
