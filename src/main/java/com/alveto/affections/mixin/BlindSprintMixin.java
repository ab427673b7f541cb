/*
 * Lets a blind local player keep sprinting once started. Pressing sprint while holding forward
 * sets a latch; each travel call then forces sprinting until forward is released, the player
 * sneaks, bumps into a wall horizontally or has a food level of 6 or lower.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class BlindSprintMixin {
  @Unique private boolean ao$sprinting;

  @Inject(method = "travel", at = @At("HEAD"))
  private void ao$blindSprint(Vec3 input, CallbackInfo ci) {
    var mc = Minecraft.getInstance();
    // Only the local client player is affected.
    if ((Object) this != mc.player) return;
    if (!ClientState.has(Ailment.BLIND)) {
      // Clearing the latch when blindness ends stops an old sprint from carrying over.
      ao$sprinting = false;
      return;
    }
    var player = mc.player;
    if (!mc.options.keyUp.isDown() || player.isShiftKeyDown() || player.horizontalCollision
        || player.getFoodData().getFoodLevel() <= 6) {
      ao$sprinting = false;
    } else if (mc.options.keySprint.isDown()) {
      ao$sprinting = true;
    }
    // The latch only turns sprinting on; it never turns it off.
    if (ao$sprinting) player.setSprinting(true);
  }
}
