/*
 * Client screen for AirStaffCharmContainer. It draws a dimmed background, then one texture panel
 * centred on screen, then the superclass's slots and labels, and finally hover tooltips. On init
 * the title's x offset is recomputed so the title sits centred over the panel width.
 */
package com.zenmeno.airstaff.client.gui.screen;

import com.zenmeno.airstaff.AirStaffMod;
import com.zenmeno.airstaff.common.inventory.AirStaffCharmContainer;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * 通用魔杖挂坠法杖的 GUI 屏幕
 */
public class AirStaffCharmScreen extends AbstractContainerScreen<AirStaffCharmContainer> {

    private static final ResourceLocation GUI_TEXTURES =
            new ResourceLocation(AirStaffMod.MOD_ID, "textures/gui/free_wand.png");

    public AirStaffCharmScreen(AirStaffCharmContainer container, Inventory inventory, Component title) {
        super(container, inventory, title);
    }

    @Override
    protected void m_7856_() {
        // After the superclass init, the title offset becomes half of panel width minus title text
        // width: a 176 px panel and a 60 px title give 58.
        super.m_7856_();
        // 将标题居中处理
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The order matters: the background goes first, the panel and slots are drawn over it, and
        // the tooltip comes last so nothing covers it.
        this.m_280273_(guiGraphics); // 绘制半透明暗背景
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks); // 绘制 GUI 主体区域
        this.m_280072_(guiGraphics, mouseX, mouseY); // 绘制鼠标指向时的物品提示框（Tooltip）
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); // 重置颜色

        // The panel is drawn only while this field is non-null, and otherwise this pass draws
        // nothing.
        if (this.f_96541_ != null) {
            // This centres the panel. A screen 320 wide and an image 176 wide give left 72.
            int left = (this.f_96543_ - this.f_97726_) / 2;
            // The same centring is applied vertically: a 240-tall screen and a 166-tall panel give
            // a top of 37.
            int top = (this.f_96544_ - this.f_97727_) / 2;

            // 参数说明：资源位置, 屏幕X, 屏幕Y, 贴图起始X(0), 贴图起始Y(0), 绘制宽度(f_97726_), 绘制高度(f_97727_)
            guiGraphics.m_280218_(GUI_TEXTURES, left, top, 0, 0, this.f_97726_, this.f_97727_);
        }
    }
}
