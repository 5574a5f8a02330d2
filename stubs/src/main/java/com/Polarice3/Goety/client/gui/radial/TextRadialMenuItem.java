// Stand-in for Goety's com.Polarice3.Goety.client.gui.radial.TextRadialMenuItem (host stub, not the real mod).
package com.Polarice3.Goety.client.gui.radial;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TextRadialMenuItem extends RadialMenuItem {
    private final Component text;

    public TextRadialMenuItem(GenericRadialMenu owner, Component text) {
        super(owner);
        this.text = text;
    }

    @Override
    public void draw(GuiGraphics guiGraphics, int x, int y) {
        drawText(owner.host.getFontRenderer(), guiGraphics, text, x, y);
    }

    static void drawText(Font font, GuiGraphics guiGraphics, Component text, int x, int y) {
        guiGraphics.m_280614_(font, text, x - font.m_92852_(text) / 2, y - 4, 0xFFFFFFFF, true);
    }
}
