// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag (host stub, not the real game).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) { super(1, value); }

    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
}
