// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (host stub): the client with its screen, input and frame rendering.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import host.Host;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    static { System.setProperty("java.awt.headless", "true"); }

    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final Window window = new Window(1L, 427, 240);
    // The GuiGraphics of the last frame drawn, whose log tells what was drawn.
    public GuiGraphics lastFrame;

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() { return window; }

    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        // Leaving a container screen closes its menu, unless the player's menu has already moved on.
        if (old instanceof AbstractContainerScreen<?> container && f_91074_ != null && f_91074_.f_36096_ == container.getMenu()
                && !(screen instanceof AbstractContainerScreen<?> next && next.getMenu() == container.getMenu())) {
            // The game's setScreen never closes the menu itself; there a container screen's
            // onClose calls the player's closeContainer before clearing the screen.
            f_91074_.closeContainer();
        }
        // A null screen just clears it here, while the game opens the title screen when there is
        // no level and the death screen for a dead player.
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.getGuiScaledWidth(), window.m_85446_());
        }
    }

    // One client tick's movement input: from the movement key mappings, then MovementInputUpdateEvent.
    public void tickInput() {
        LocalPlayer player = f_91074_;
        if (player == null) return;
        Input in = player.input;
        Options o = f_91066_;
        in.f_108568_ = o.f_92085_.m_90857_();
        in.f_108569_ = o.f_92087_.m_90857_();
        in.f_108570_ = o.f_92086_.m_90857_();
        in.f_108571_ = o.f_92088_.m_90857_();
        // Sneaking does not scale these impulses here, unlike the game's keyboard input, which
        // multiplies both by the sneaking speed factor.
        in.f_108567_ = in.f_108568_ == in.f_108569_ ? 0f : in.f_108568_ ? 1f : -1f;
        in.f_108566_ = in.f_108570_ == in.f_108571_ ? 0f : in.f_108570_ ? 1f : -1f;
        in.f_108572_ = o.f_92089_.m_90857_();
        in.f_108573_ = o.f_92090_.m_90857_();
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, in));
    }

    public void tickScreen() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    // Draws one frame at the gui-scaled size: the vanilla overlays, then the open screen.
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.getGuiScaledWidth(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D sky = image.createGraphics();
        sky.setColor(new java.awt.Color(0x78A7FF));
        sky.fillRect(0, 0, image.getWidth(), image.getHeight());
        sky.dispose();
        GuiGraphics graphics = new GuiGraphics(this, image);
        lastFrame = graphics;
        double[] mx = new double[1], my = new double[1];
        GLFW.glfwGetCursorPos(window.m_85439_(), mx, my);
        Host.runOnClient(() -> {
            if (f_91074_ != null) {
                // Only these two overlays are drawn and posted; the game's other vanilla overlays,
                // such as health and chat, are left out.
                overlay(graphics, VanillaGuiOverlay.CROSSHAIR, () -> drawCrosshair(graphics));
                overlay(graphics, VanillaGuiOverlay.HOTBAR, () -> drawHotbar(graphics));
            }
            if (f_91080_ != null) f_91080_.m_88315_(graphics, (int) mx[0], (int) my[0], 0f);
        });
        return image;
    }

    public void writeFrame(Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(renderFrame(), "png", file.toFile());
    }

    private void overlay(GuiGraphics graphics, VanillaGuiOverlay overlay, Runnable draw) {
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, 0f, overlay.type()))) return;
        graphics.log.add("overlay:" + overlay.type().id());
        draw.run();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, 0f, overlay.type()));
    }

    private void drawCrosshair(GuiGraphics g) {
        int cx = window.getGuiScaledWidth() / 2, cy = window.m_85446_() / 2;
        g.m_280509_(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        g.m_280509_(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }

    private void drawHotbar(GuiGraphics g) {
        int left = window.getGuiScaledWidth() / 2 - 91, top = window.m_85446_() - 22;
        g.m_280509_(left, top, left + 182, top + 22, 0x80000000);
        int sel = left + f_91074_.m_150109_().selected * 20;
        g.m_280509_(sel, top, sel + 22, top + 22, 0x60FFFFFF);
        for (int i = 0; i < 9; i++) g.m_280203_(f_91074_.m_150109_().m_8020_(i), left + 3 + i * 20, top + 3);
    }
}
