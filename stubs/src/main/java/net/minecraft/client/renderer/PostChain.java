// Stand-in for Minecraft 1.21.1: net.minecraft.client.renderer.PostChain.
package net.minecraft.client.renderer;

/**
 * Holds only a name; no shader passes.
 */
public class PostChain {
    private final String name;
    public PostChain(String name) { this.name = name; }
    public String getName() { return name; }
}
