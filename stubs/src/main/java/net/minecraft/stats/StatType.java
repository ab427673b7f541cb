// Stand-in for Minecraft 1.21.1: net.minecraft.stats.StatType.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();
    public Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
    public boolean contains(T value) { return stats.containsKey(value); }
}
