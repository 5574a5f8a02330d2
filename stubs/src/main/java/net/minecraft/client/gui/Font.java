// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font (host stub): a Java2D font with its metrics.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 9);
    final FontMetrics metrics;

    public Font() {
        java.awt.Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
    }

    /**
     * Measured with Java2D's Dialog font, not the game's glyph widths.
     */
    public int width(String text) { return metrics.stringWidth(text); }

    public int m_92852_(Component text) { return width(text.getString()); }
}
