// Stand-in for Minecraft 1.21.1: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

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

    static String text(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((index, style, codePoint) -> { out.appendCodePoint(codePoint); return true; });
        return out.toString();
    }
}
