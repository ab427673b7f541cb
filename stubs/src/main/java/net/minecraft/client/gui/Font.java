// Stand-in for Minecraft 1.21.1: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import org.joml.Matrix4f;

/**
 * Every code point is 6 wide, rather than each glyph's own width. split wraps plain text at spaces
 * with Style.EMPTY, so formatting is lost. drawInBatch draws nothing: it ignores colour, pose,
 * mode and light, and only hands each glyph to a buffer that is also a FormattedCharSink.
 */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }
    public int width(FormattedCharSequence text) { return width(text(text)); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, text.offsetByCodePoints(end, 1))) <= maxWidth) end = text.offsetByCodePoints(end, 1);
        return text.substring(0, end);
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(joined) > maxWidth) { lines.add(FormattedCharSequence.forward(line, Style.EMPTY)); joined = word; }
                while (width(joined) > maxWidth && joined.length() > 1) {
                    String head = plainSubstrByWidth(joined, maxWidth);
                    if (head.isEmpty()) head = joined.substring(0, joined.offsetByCodePoints(0, 1));
                    lines.add(FormattedCharSequence.forward(head, Style.EMPTY));
                    joined = joined.substring(head.length());
                }
                line = joined;
            }
            lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
        }
        return lines;
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    // Glyphs go to the buffer; a buffer that is also a FormattedCharSink (GuiGraphics' recorder) receives each glyph with its style.
    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        StringRenderOutput out = new StringRenderOutput(buffer, x);
        text.accept(out);
        return (int) out.x + (dropShadow ? 1 : 0);
    }

    class StringRenderOutput implements FormattedCharSink {
        private final MultiBufferSource buffer;
        float x;
        StringRenderOutput(MultiBufferSource buffer, float x) { this.buffer = buffer; this.x = x; }
        @Override public boolean accept(int index, Style style, int codePoint) {
            if (buffer instanceof FormattedCharSink glyphs) glyphs.accept(index, style, codePoint);
            x += width(Character.toString(codePoint));
            return true;
        }
    }

    static String text(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((index, style, codePoint) -> { out.appendCodePoint(codePoint); return true; });
        return out.toString();
    }
}
