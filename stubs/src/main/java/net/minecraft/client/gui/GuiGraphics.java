// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics (host stub): Java2D drawing into a BufferedImage, with a log.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    private static final Map<String, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    // What was drawn, in order, at screen positions: "text:<s>@x,y", "item:<id>@x,y", "blit:<tex>@x,y,w,h",
    // "fill:x1,y1,x2,y2,#argb", "tooltip:<name>@x,y", "overlay:<id>".
    public final List<String> log = new ArrayList<>();
    private final Minecraft minecraft;
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, BufferedImage image) {
        this.minecraft = minecraft;
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public PoseStack m_280168_() { return pose; }

    public int guiWidth() { return image.getWidth(); }

    public int guiHeight() { return image.getHeight(); }

    private String at(int x, int y) {
        Point2D p = pose.transform().transform(new Point2D.Double(x, y), null);
        return Math.round(p.getX()) + "," + Math.round(p.getY());
    }

    private void paint(int x1, int y1, int x2, int y2, int argb) {
        g.setTransform(pose.transform());
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        paint(x1, y1, x2, y2, argb);
        log.add("fill:" + at(Math.min(x1, x2), Math.min(y1, y2)) + "," + at(Math.max(x1, x2), Math.max(y1, y2))
                + String.format(",#%08X", argb));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        log.add("text:" + text + "@" + at(x, y));
        return text(font, text, x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    private int text(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setTransform(pose.transform());
        g.setFont(font.awt);
        int base = y + font.metrics.getAscent() - 1;
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, base + 1);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, base);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    // Textures are read as in the game: uv and size in pixels of a 256x256 sheet, mapped onto the image's real size.
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        log.add("blit:" + texture + "@" + at(x, y) + "," + width + "," + height);
        BufferedImage tex = texture(texture).orElse(null);
        if (tex == null) {
            paint(x, y, x + width, y + height, 0xFFF800F8);
            paint(x, y, x + width / 2, y + height / 2, 0xFF000000);
            paint(x + width / 2, y + height / 2, x + width, y + height, 0xFF000000);
            return;
        }
        int w = tex.getWidth(), h = tex.getHeight();
        BufferedImage part = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = part.createGraphics();
        pg.drawImage(tex, 0, 0, width, height, u * w / 256, v * h / 256, (u + width) * w / 256, (v + height) * h / 256, null);
        pg.dispose();
        float[] c = RenderSystem.getShaderColor();
        if (c[0] != 1f || c[1] != 1f || c[2] != 1f || c[3] != 1f) part = new RescaleOp(c.clone(), new float[4], null).filter(part, null);
        g.setTransform(pose.transform());
        g.drawImage(part, x, y, null);
    }

    private static Optional<BufferedImage> texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id.toString(), key -> {
            int colon = key.indexOf(':');
            String path = "assets/" + key.substring(0, colon) + "/" + key.substring(colon + 1);
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }

    // Items are small squares coloured from the item id, with the first letter of its path.
    public void m_280203_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String key = String.valueOf(id);
        log.add("item:" + key + "@" + at(x, y));
        paint(x, y, x + 16, y + 16, 0xFF000000 | (key.hashCode() & 0x7F7F7F) + 0x303030);
        String path = key.substring(key.indexOf(':') + 1);
        String letter = path.isEmpty() ? "?" : path.substring(0, 1).toUpperCase();
        Font font = minecraft.f_91062_;
        text(font, letter, x + 8 - font.width(letter) / 2, y + 4, 0xFFFFFFFF, true);
    }

    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        // The lines are only the name and the item's own hover text, whereas the game's
        // ItemStack.getTooltipLines also adds enchantments, attributes and similar lines and Forge
        // posts ItemTooltipEvent for them.
        stack.m_41720_().m_7373_(stack, minecraft.f_91073_, lines, TooltipFlag.NORMAL);
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.m_92852_(line));
        int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int x = mouseX + 12, y = mouseY - 12;
        if (x + width > guiWidth()) x = Math.max(4, mouseX - 16 - width);
        if (y + height + 6 > guiHeight()) y = guiHeight() - height - 6;
        log.add("tooltip:" + lines.get(0).getString() + "@" + at(x, y));
        paint(x - 3, y - 4, x + width + 3, y + height + 4, 0xF0100010);
        paint(x - 3, y - 3, x + width + 3, y - 2, 0x505000FF);
        paint(x - 3, y + height + 2, x + width + 3, y + height + 3, 0x5028007F);
        for (int i = 0; i < lines.size(); i++) m_280614_(font, lines.get(i), x, y + (i == 0 ? 0 : 2 + i * 10), -1, true);
    }
}
