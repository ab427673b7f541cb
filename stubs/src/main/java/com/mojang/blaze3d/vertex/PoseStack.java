// Stand-in for Minecraft 1.21.1: com.mojang.blaze3d.vertex.PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f())); }

    public void pushPose() { poses.push(new Pose(new Matrix4f(last().m))); }
    /**
     * Popping the only remaining pose does nothing in this stub, unlike Minecraft, which removes
     * it and leaves the stack empty.
     */
    public void popPose() { if (poses.size() > 1) poses.pop(); }
    public Pose last() { return poses.peek(); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { last().m.translate(x, y, z); }
    public void scale(float x, float y, float z) { last().m.scale(x, y, z); }
    public void mulPose(Quaternionf q) { last().m.rotate(q); }

    public static final class Pose {
        private final Matrix4f m;
        Pose(Matrix4f m) { this.m = m; }
        public Matrix4f pose() { return m; }
        public float[] transform(float x, float y, float z) { Vector3f v = m.transformPosition(new Vector3f(x, y, z)); return new float[] {v.x, v.y, v.z}; }
    }
}
