/*
 * Blocks enchanting for muted players: any enchant button click returns false before the menu acts
 * on it.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.MuteActions;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantingMixin {
  @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
  private void ao$mute(Player player, int option, CallbackInfoReturnable<Boolean> cir) {
    if (MuteActions.muted(player)) cir.setReturnValue(false);
  }
}
