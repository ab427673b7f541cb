// Stand-in for Minecraft 1.21.1: net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());
    public Style withColor(int rgb) { return new Style(rgb, formats); }
    /**
     * A color format or RESET is only added to the set here. The game sets the color or clears the
     * style instead.
     */
    public Style applyFormat(ChatFormatting format) { Set<ChatFormatting> s = new LinkedHashSet<>(formats); s.add(format); return new Style(color, Set.copyOf(s)); }
    public Style withObfuscated(Boolean on) { Set<ChatFormatting> s = new LinkedHashSet<>(formats); if (Boolean.TRUE.equals(on)) s.add(ChatFormatting.OBFUSCATED); else s.remove(ChatFormatting.OBFUSCATED); return new Style(color, Set.copyOf(s)); }
    public boolean isObfuscated() { return formats.contains(ChatFormatting.OBFUSCATED); }
}
