// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen (host stub, not the real game).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    protected final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) { this.f_96539_ = title; }

    // Called by Minecraft.setScreen when the screen opens.
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_7861_() {}

    public void m_86600_() {}

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics guiGraphics) {
        // A flat fill of one colour, where the game draws a gradient from this shade to a more
        // opaque one inside a level, or the dirt background outside one.
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_94757_(double mouseX, double mouseY) {}

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    public boolean m_7043_() { return true; }

}
