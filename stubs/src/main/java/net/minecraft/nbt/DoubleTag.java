// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag (host stub, not the real game).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) { super(6, value); }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
}
