// Stand-in for Minecraft 1.21.1: net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.Objects;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) { this.children = children; }

    /**
     * A missing child throws NullPointerException here, where Minecraft throws
     * NoSuchElementException.
     */
    public ModelPart getChild(String name) { return Objects.requireNonNull(children.get(name), name); }

    public void copyFrom(ModelPart other) {
        x = other.x; y = other.y; z = other.z; xRot = other.xRot; yRot = other.yRot; zRot = other.zRot;
    }
}
