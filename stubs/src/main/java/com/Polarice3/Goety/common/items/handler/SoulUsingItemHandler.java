// Stand-in for Goety's com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler (host stub, not the real mod).
package com.Polarice3.Goety.common.items.handler;

import com.Polarice3.Goety.api.items.magic.IFocus;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemStackHandler;

/** The wand's one focus slot. */
public class SoulUsingItemHandler extends ItemStackHandler {
    private final ItemStack wand;

    public SoulUsingItemHandler(ItemStack wand) {
        this.wand = wand;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return stack.m_41720_() instanceof IFocus;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // A changed focus changes the wand's tag, so the stack no longer matches its old copies.
        if (wand.m_41619_()) return;
        CompoundTag tag = wand.getOrCreateTag();
        tag.m_128379_("goety-dirty", !tag.m_128471_("goety-dirty"));
    }

    public static SoulUsingItemHandler get(ItemStack wand) {
        return (SoulUsingItemHandler) wand.getCapability(ForgeCapabilities.ITEM_HANDLER)
                .orElseThrow(() -> new IllegalArgumentException("ItemStack has no focus handler"));
    }
}
