// Stand-in for Minecraft 1.21.1: net.minecraft.client.player.KeyboardInput.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) { this.options = options; }

    @Override
    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        up = options.keyUp.isDown(); down = options.keyDown.isDown();
        left = options.keyLeft.isDown(); right = options.keyRight.isDown();
        forwardImpulse = axis(up, down); leftImpulse = axis(left, right);
        jumping = options.keyJump.isDown(); shiftKeyDown = options.keyShift.isDown();
        if (isSneaking) { forwardImpulse *= sneakingSpeedMultiplier; leftImpulse *= sneakingSpeedMultiplier; }
    }

    private static float axis(boolean positive, boolean negative) { return positive == negative ? 0F : positive ? 1F : -1F; }
}
