// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag (host stub, not the real game).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float value) { super(5, value); }

    public static FloatTag valueOf(float value) { return new FloatTag(value); }
}
