// Stand-in for Goety's com.Polarice3.Goety.client.gui.radial.IRadialMenuHost (host stub, not the real mod).
package com.Polarice3.Goety.client.gui.radial;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

public interface IRadialMenuHost {
    void renderTooltip(GuiGraphics guiGraphics, ItemStack stack, int mouseX, int mouseY);

    Screen getScreen();

    Font getFontRenderer();
}
