// Stand-in for Minecraft 1.21.1: net.minecraft.client.OptionInstance.
package net.minecraft.client;

/**
 * The caption is ignored here.
 */
public final class OptionInstance<T> {
    private T value;
    public OptionInstance(String caption, T initialValue) { this.value = initialValue; }
    public T get() { return value; }
    public void set(T value) { this.value = value; }
}
