/*
 * Caps hunger and saturation at 10 for a player with withdrawal who is alive and neither in
 * creative nor spectator. The owner comes from ao$owner, and the check uses the server state store
 * or the client state depending on which side the player is on. After food is added or set, both
 * values are clamped; needsFood then reports hunger only below 10, so eating still works up to the
 * cap.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.FoodOwner;
import com.alveto.affections.StateStore;
import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FoodData.class)
public abstract class FoodMixin implements FoodOwner {
  @Unique private Player ao$player;
  @Shadow private int foodLevel;
  @Shadow private float saturationLevel;

  /**
   * Without an owner the cap never applies, so food data without one keeps normal behaviour.
   */
  public void ao$owner(Player owner) {ao$player = owner;}

  @Unique private boolean ao$capped() {
    return ao$player != null && ao$player.isAlive()
        && !ao$player.isCreative() && !ao$player.isSpectator()
        && (ao$player instanceof ServerPlayer s
        ? StateStore.get(s).has(Ailment.WITHDRAWAL)
        : ClientState.has(Ailment.WITHDRAWAL));
  }

  @Inject(method = {"add", "setFoodLevel", "setSaturation"}, at = @At("TAIL"))
  private void ao$cap(CallbackInfo ci) {
    if (ao$capped()) {
      // Example: food 8 plus 6 from eating gives 14, clamped to 10.
      foodLevel = Math.min(10, foodLevel);
      saturationLevel = Math.min(10.0F, saturationLevel);
    }
  }

  @Inject(method = "needsFood", at = @At("HEAD"), cancellable = true)
  private void ao$needsFood(CallbackInfoReturnable<Boolean> cir) {
    // Returns whether food is below the cap of 10 rather than the normal maximum.
    if (ao$capped()) cir.setReturnValue(foodLevel < 10);
  }
}
