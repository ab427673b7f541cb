/*
 * Rewrites the local player's movement input at the end of each keyboard input tick, after vanilla
 * has read the real keys, according to the ailments in ClientState. The steps run in a fixed
 * order. A freeze wipes everything and stops, and an active precipice episode steers the player
 * and stops. Otherwise cerebral palsy overrides and one-shot jump or sneak apply, and intoxication
 * sways the result last. Later steps read the impulses left by earlier ones, so reordering them
 * changes which effects stack.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Client-side input rewriting for ailment-driven movement, based on the synced client state. */
@Mixin(KeyboardInput.class)
public abstract class InputMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void ao$input(boolean inChat, float sens, CallbackInfo ci) {
        // The mixin class is unrelated to the target at compile time, so the cast goes through
        // Object; at run time this is the KeyboardInput being ticked.
        Input input = (Input) (Object) this;
        LocalPlayer p = Minecraft.getInstance().player;
        // Nothing is changed while no local player exists.
        if (p == null) return;

        if (ClientState.frozen()) {
            input.forwardImpulse = 0f;
            input.leftImpulse = 0f;
            input.right = false;
            input.left = false;
            input.down = false;
            input.up = false;
            input.shiftKeyDown = false;
            input.jumping = false;
            // Sprinting is held on the player rather than in Input, so it is stopped on the player
            // directly.
            p.setSprinting(false);
            return;
        }

        // While either compulsion episode runs, any pending cerebral palsy movement, sneak and
        // jump are discarded, so none of them act during the episode.
        if (ClientState.state.value("aggressive_compulsion.episode") > 0
                || ClientState.state.value("precipice_compulsion.episode") > 0) {
            ClientState.cpTicks = 0;
            ClientState.cpSneak = false;
            ClientState.cpJump = false;
        }

        // Precipice compulsion: drive the player towards the target point, sprinting.
        if (Minecraft.getInstance().screen == null && ClientState.has(Ailment.PRECIPICE_COMPULSION)
                && ClientState.state.value("precipice_compulsion.episode") > 0 && p.onGround()) {
            // The target direction is projected onto the player's facing. With yaw 0 the forward
            // vector in x/z is (0, 1) and the left vector is (1, 0), so a target at dx 0, dz 5
            // gives forward 1 and left 0. Dividing by len keeps both impulses within -1 to 1.
            double dx = ClientState.state.value("precipice_compulsion.x") - p.getX();
            double dz = ClientState.state.value("precipice_compulsion.z") - p.getZ();
            double len = Math.hypot(dx, dz);
            double yaw = Math.toRadians(p.getYRot());
            // Within 0.001 blocks the direction is undefined, so steering is skipped and the code
            // falls through to the later effects, as it also does with a screen open or off the
            // ground.
            if (len > 0.001) {
                input.forwardImpulse = (float)((-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / len);
                input.leftImpulse = (float)((Math.cos(yaw) * dx + Math.sin(yaw) * dz) / len);
                // The key flags are set to match the signs of the impulses, so code reading keys
                // rather than impulses sees the same movement.
                input.up = input.forwardImpulse > 0;
                input.down = input.forwardImpulse < 0;
                input.left = input.leftImpulse > 0;
                input.right = input.leftImpulse < 0;
                input.shiftKeyDown = false;
                // Sneaking is cleared on the player itself as well as in the input.
                p.setShiftKeyDown(false);
                p.setSprinting(true);
                return; // skips the impairment effects below
            }
        }

        if (ClientState.has(Ailment.CEREBRAL_PALSY)) {
            // While cpTicks is positive, one axis is forced to full strength by cpDirection: 0
            // forward, 1 back, 2 left, 3 right; any other value changes nothing. This method only
            // reads cpTicks and never counts it down.
            if (ClientState.cpTicks > 0) {
                switch (ClientState.cpDirection) {
                    case 0 -> input.forwardImpulse = 1f;
                    case 1 -> input.forwardImpulse = -1f;
                    case 2 -> input.leftImpulse = 1f;
                    case 3 -> input.leftImpulse = -1f;
                    default -> {
                    }
                }
            }
            // Jump and sneak are OR-ed in so real key presses still work, then cleared so each
            // request lasts exactly one input tick.
            input.jumping |= ClientState.cpJump;
            input.shiftKeyDown |= ClientState.cpSneak;
            ClientState.cpSneak = false;
            ClientState.cpJump = false;
        }

        // Sway the strafe while already moving.
        if (ClientState.has(Ailment.INTOXICATED) && (input.forwardImpulse != 0f || input.leftImpulse != 0f)) {
            // The sine repeats about every 114 ticks and peaks at 0.18, so a strafe of 0.95 at a
            // peak becomes 1.13 and is clamped to 1.
            input.leftImpulse = Mth.clamp(input.leftImpulse + (float)Math.sin(p.tickCount * 0.055D) * 0.18f, -1f, 1f);
        }
    }
}
