// Stand-in for Minecraft 1.21.1: net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Only literal and translatable text with %s, %n$s and %% substitution is modelled. Style keeps
 * just a color and a set of formats.
 */
public class MutableComponent implements Component {
    private final String text, key, fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, String fallback, Object... args) { this.text = text; this.key = key; this.fallback = fallback; this.args = args; }
    MutableComponent(Component from) {
        if (from instanceof MutableComponent m) { text = m.text; key = m.key; fallback = m.fallback; args = m.args; }
        else { text = from.getString(); key = fallback = null; args = new Object[0]; }
        style = from.getStyle(); from.getSiblings().forEach(s -> siblings.add(s.copy()));
    }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent withStyle(ChatFormatting... formats) { for (ChatFormatting f : formats) style = style.applyFormat(f); return this; }
    public MutableComponent withColor(int rgb) { style = style.withColor(rgb); return this; }
    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }

    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : format(translate(key, fallback != null ? fallback : key)));
        for (Component s : siblings) out.append(s.getString());
        return out.toString();
    }

    // en_us strings: each dotted part of a key may name a namespace whose assets/<namespace>/lang/en_us.json is read once.
    private static final java.util.Map<String, String> LANG = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Set<String> READ = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /**
     * Every en_us.json found on the classpath is read, the first value for a key is kept, and read
     * errors are ignored, where the game asks its loaded Language.
     */
    private static String translate(String key, String otherwise) {
        for (String ns : key.split("\\.")) if (READ.add(ns)) try {
            for (var url : java.util.Collections.list(MutableComponent.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json")))
                try (var in = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                    com.google.gson.JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> LANG.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
        } catch (java.io.IOException | RuntimeException ignored) {}
        return LANG.getOrDefault(key, otherwise);
    }

    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            int j = i + 1, index = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') { index = Integer.parseInt(pattern.substring(i + 1, j)) - 1; i = j + 1; }
            else if (pattern.charAt(i + 1) == 's') { index = next++; i++; }
            else if (pattern.charAt(i + 1) == '%') { out.append('%'); i++; continue; }
            else { out.append(c); continue; }
            Object arg = index >= 0 && index < args.length ? args[index] : "";
            out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
        }
        return out.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key) && Objects.equals(fallback, m.fallback)
            && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }
    @Override public int hashCode() { return Objects.hash(text, key, fallback, Arrays.hashCode(args), style, siblings); }
    @Override public String toString() { return getString(); }
}
