/*
 * Brackets each randomTeleport of a server player with TeleportRisk.beginValidation and
 * endValidation; other living entities pass through untouched.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.TeleportRisk;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class RandomTeleportMixin {
    @Inject(method = "randomTeleport", at = @At("HEAD"))
    private void ao$begin(CallbackInfoReturnable<Boolean> callback) {
        if ((Object) this instanceof ServerPlayer player) {
            TeleportRisk.beginValidation(player);
        }
    }

    /**
     * The RETURN hook runs at each return and hands endValidation the boolean that randomTeleport
     * produced, so every normal begin is paired with an end.
     */
    @Inject(method = "randomTeleport", at = @At("RETURN"))
    private void ao$end(CallbackInfoReturnable<Boolean> callback) {
        if ((Object) this instanceof ServerPlayer player) {
            TeleportRisk.endValidation(player, callback.getReturnValue());
        }
    }
}
