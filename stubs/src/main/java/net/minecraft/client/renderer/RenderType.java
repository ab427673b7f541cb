// Stand-in for Minecraft 1.21.1: net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType GUI = new RenderType("gui", null), GUI_OVERLAY = new RenderType("gui_overlay", null);
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType gui() { return GUI; }
    public static RenderType guiOverlay() { return GUI_OVERLAY; }
    /**
     * A new instance on each call, where Minecraft caches one per texture, so the same texture
     * gives unequal keys here.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
