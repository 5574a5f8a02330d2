// Stand-in for Goety's focus items under com.Polarice3.Goety.common.items.magic (host stub, not the real mod).
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.item.Item;

public class MagicFocus extends Item implements IFocus {
    private final ISpell spell;

    public MagicFocus(ISpell spell) {
        super(new Properties().m_41487_(1));
        this.spell = spell;
    }

    @Override
    public ISpell getSpell() {
        return spell;
    }
}
