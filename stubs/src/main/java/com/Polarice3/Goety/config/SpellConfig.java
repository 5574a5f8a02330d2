// Stand-in for Goety's com.Polarice3.Goety.config.SpellConfig (host stub, not the real mod).
package com.Polarice3.Goety.config;

import java.util.concurrent.atomic.AtomicBoolean;

public class SpellConfig {
    /** Enchanted foci cost twice the souls. */
    public static final AtomicBoolean EnchantMultiCost = new AtomicBoolean(true);
}
