// Stand-in for Goety's com.Polarice3.Goety.common.magic.SpellStat (host stub, not the real mod).
package com.Polarice3.Goety.common.magic;

public class SpellStat {
    private final int potency;

    public SpellStat(int potency) {
        this.potency = potency;
    }

    public int getPotency() {
        return potency;
    }
}
