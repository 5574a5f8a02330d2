// Stand-in for Goety's com.Polarice3.Goety.api.items.magic.IWand (host stub, not the real mod).
package com.Polarice3.Goety.api.items.magic;

import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import javax.annotation.Nullable;

public interface IWand {
    /** The focus in slot 0 of the wand's item handler, or EMPTY. */
    static ItemStack getFocus(ItemStack wand) {
        if (!(wand.m_41720_() instanceof IWand)) return ItemStack.f_41583_;
        return wand.getCapability(ForgeCapabilities.ITEM_HANDLER).map(h -> h.getStackInSlot(0)).orElse(ItemStack.f_41583_);
    }

    @Nullable
    static IFocus getMagicFocus(ItemStack wand) {
        return getFocus(wand).m_41720_() instanceof IFocus focus ? focus : null;
    }

    @Nullable
    default ISpell getSpell(ItemStack wand) {
        IFocus focus = getMagicFocus(wand);
        return focus != null ? focus.getSpell() : null;
    }
}
