// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResult (host stub, not the real game).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
