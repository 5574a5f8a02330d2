// Stand-in for Goety's com.Polarice3.Goety.client.gui.radial.RadialMenuItem (host stub, not the real mod).
package com.Polarice3.Goety.client.gui.radial;

import net.minecraft.client.gui.GuiGraphics;

public abstract class RadialMenuItem {
    protected final GenericRadialMenu owner;
    private boolean visible = true;

    protected RadialMenuItem(GenericRadialMenu owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** True when the click was handled. */
    public boolean onClick() {
        return false;
    }

    /** Draws the item centred on (x, y). */
    public abstract void draw(GuiGraphics guiGraphics, int x, int y);

    public void drawTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }
}
