// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist (host stub, not the real game).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
