// Stand-in for Minecraft 1.21.1: net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot, roll;

    public void setup(Entity entity, float partialTick) {
        position = entity.getEyePosition(partialTick);
        xRot = entity.getViewXRot(partialTick);
        yRot = entity.getViewYRot(partialTick);
        roll = 0;
    }

    public void setRotation(float yRot, float xRot, float roll) { this.yRot = yRot; this.xRot = xRot; this.roll = roll; }

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public float getRoll() { return roll; }
}
