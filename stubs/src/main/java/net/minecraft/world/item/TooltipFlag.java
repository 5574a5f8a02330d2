// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TooltipFlag (host stub, not the real game).
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false);

    boolean isAdvanced();

    record Default(boolean advanced) implements TooltipFlag {
        @Override public boolean isAdvanced() { return advanced; }
    }
}
