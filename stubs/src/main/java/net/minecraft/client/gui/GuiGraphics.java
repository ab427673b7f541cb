// Stand-in for Minecraft 1.21.1: net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

/**
 * Nothing is drawn: text, fills and sprite blits are recorded in the public lists, at positions
 * mapped through the current pose. blit ignores its UV and texture-size arguments, setColor tints
 * only later blits, and each text entry keeps just the style of its first glyph. flush ends the
 * buffer batch and also appends this object's records to the game renderer's last frame.
 */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean shadow, Style style) {}
    public record Fill(RenderType type, int x1, int y1, int x2, int y2, int color) {}
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, int tint) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private int tint = -1;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft; this.bufferSource = bufferSource;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    // What another GuiGraphics flushes after the frame's own (an overlay) is drawn over that frame.
    public void flush() {
        bufferSource.endBatch();
        GuiGraphics frame = minecraft.gameRenderer == null ? null : minecraft.gameRenderer.lastFrame;
        if (frame != null && frame != this) { frame.texts.addAll(texts); frame.fills.addAll(fills); frame.blits.addAll(blits); }
    }

    public void setColor(float red, float green, float blue, float alpha) {
        tint = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) { return Math.round(Math.clamp(value, 0F, 1F) * 255); }

    private int[] at(int x, int y) {
        float[] p = pose.last().transform(x, y, 0);
        return new int[] {Math.round(p[0]), Math.round(p[1])};
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { fill(RenderType.gui(), x1, y1, x2, y2, color); }

    public void fill(RenderType type, int x1, int y1, int x2, int y2, int color) {
        int[] a = at(Math.min(x1, x2), Math.min(y1, y2)), b = at(Math.max(x1, x2), Math.max(y1, y2));
        fills.add(new Fill(type, a[0], a[1], b[0], b[1], color));
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, shadow);
    }

    // The font draws each glyph into a recorder; the text is kept with the style of its first glyph.
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int[] p = at(x, y);
        Glyphs glyphs = new Glyphs();
        int end = font.drawInBatch(text, x, y, color, shadow, pose.last().pose(), glyphs, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        texts.add(new Text(glyphs.text.toString(), p[0], p[1], color, shadow, glyphs.style));
        return end;
    }

    private final class Glyphs implements MultiBufferSource, FormattedCharSink {
        final StringBuilder text = new StringBuilder();
        Style style = Style.EMPTY;
        @Override public VertexConsumer getBuffer(RenderType type) { return bufferSource.getBuffer(type); }
        @Override public boolean accept(int index, Style glyph, int codePoint) { if (text.isEmpty()) style = glyph; text.appendCodePoint(codePoint); return true; }
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, FormattedCharSequence.forward(text.getString(), text.getStyle()), x, y, text.getStyle().color() == null ? color : color & 0xFF000000 | text.getStyle().color(), shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        int[] p = at(x, y);
        blits.add(new Blit(sprite, p[0], p[1], width, height, tint));
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blitSprite(texture, x, y, width, height);
    }
}
