/*
 * A menu for editing the virtual wand's contents, built on Goety's soul item container. Whether it
 * stays open depends on the player's virtual wand capability, not on the held item. When the menu
 * closes on the server, the wand stack it edited is synced into that capability. The capability's
 * tag is then sent back to the same player.
 */
package com.zenmeno.airstaff.common.inventory;

import com.Polarice3.Goety.client.inventory.container.SoulItemContainer;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.zenmeno.airstaff.common.capability.VirtualWandCapabilityProvider;
import com.zenmeno.airstaff.common.network.ModNetwork;
import com.zenmeno.airstaff.common.network.SVirtualWandSyncPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/**
 * 用于虚拟容器界面的魔杖容器。
 * 扩展 Goety 的 SoulItemContainer，但重写 stillValid 与 removed，
 * 以玩家的虚拟魔杖能力为准。
 */
public class VirtualSoulItemContainer extends SoulItemContainer {
    /**
     * The same stack reference given to the parent constructor. It is kept so the close handler
     * can sync whatever the menu changed on it.
     */
    private final ItemStack vWand;

    public VirtualSoulItemContainer(int containerId, Inventory playerInv,
                                     SoulUsingItemHandler wandHandler, ItemStack stack,
                                     InteractionHand hand) {
        super(containerId, playerInv, wandHandler, stack, hand);
        this.vWand = stack;
    }

    /**
     * The menu stays open only while the virtual wand capability is present and its cached wand
     * stack is not empty. A player without the capability closes it at once.
     */
    @Override
    public boolean m_6875_(Player player) {
        return player.getCapability(VirtualWandCapabilityProvider.CAPABILITY)
                .map(cap -> !cap.getCachedWandStack().m_41619_())
                .orElse(false);
    }

    @Override
    public void m_6877_(Player player) {
        // Only a server-side ServerPlayer goes on. The pattern binding gives the packet target
        // below.
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer sp) {
            sp.getCapability(VirtualWandCapabilityProvider.CAPABILITY).ifPresent(cap -> {
                // This must come before getWandTag is read, because the packet is built from the
                // capability's tag rather than from vWand.
                cap.syncFromStack(vWand);
                // Goes only to this player, with casting false, start tick 0 and an empty wand id.
                // A menu close never reports an active cast.
                ModNetwork.INSTANCE.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SVirtualWandSyncPacket(cap.getWandTag(), false, 0L, ""));
            });
        }
        // Runs after the sync, so the parent's close handling comes last.
        super.m_6877_(player);
    }
}
