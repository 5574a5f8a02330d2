// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (host stub, not the real game).
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block DIRT = new Block();
    public static final Block GRASS_BLOCK = new Block();
    public static final Block OBSIDIAN = new Block();
}
