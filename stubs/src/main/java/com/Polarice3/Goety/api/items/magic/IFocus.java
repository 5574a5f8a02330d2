// Stand-in for Goety's com.Polarice3.Goety.api.items.magic.IFocus (host stub, not the real mod).
package com.Polarice3.Goety.api.items.magic;

import com.Polarice3.Goety.api.magic.ISpell;

public interface IFocus {
    ISpell getSpell();
}
