// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (host stub, not the real game).
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;
    /**
     * Fixed here; Minecraft's change with resizing and GUI scale.
     */
    private final int guiScaledWidth, guiScaledHeight;

    public Window(long handle, int guiScaledWidth, int guiScaledHeight) {
        this.handle = handle;
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public long m_85439_() { return handle; }

    public int getGuiScaledWidth() { return guiScaledWidth; }

    public int m_85446_() { return guiScaledHeight; }
}
