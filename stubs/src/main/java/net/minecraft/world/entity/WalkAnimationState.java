// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.WalkAnimationState.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float target, float factor) { speedOld = speed; speed += (Math.min(target, 1.0F) - speed) * factor; position += speed; }
    public float speed(float partial) { return speedOld + (speed - speedOld) * partial; }
    public float position(float partial) { return position - speed * (1.0F - partial); }
}
