// Stand-in for Goety's com.Polarice3.Goety.client.gui.screen.inventory.SoulItemScreen (host stub, not the real mod).
package com.Polarice3.Goety.client.gui.screen.inventory;

import com.Polarice3.Goety.client.inventory.container.SoulItemContainer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SoulItemScreen extends AbstractContainerScreen<SoulItemContainer> {
    public SoulItemScreen(SoulItemContainer menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    /** A plain grey panel with a darker focus slot. */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = (f_96543_ - f_97726_) / 2, y = (f_96544_ - f_97727_) / 2;
        guiGraphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFFC6C6C6);
        guiGraphics.m_280509_(x + 79, y + 34, x + 97, y + 52, 0xFF8B8B8B);
    }
}
