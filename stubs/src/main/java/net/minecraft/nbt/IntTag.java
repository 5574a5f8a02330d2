// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag (host stub, not the real game).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) { super(3, value); }

    public static IntTag valueOf(int value) { return new IntTag(value); }
}
