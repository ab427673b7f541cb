// Stand-in for Minecraft 1.21.1: net.minecraft.stats.Stat.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    Stat(StatType<T> type, T value) { this.type = type; this.value = value; }
    public StatType<T> getType() { return type; }
    public T getValue() { return value; }
    /**
     * The game's text also gives the stat's name and formatter.
     */
    public String toString() { return "Stat{" + value + "}"; }
}
