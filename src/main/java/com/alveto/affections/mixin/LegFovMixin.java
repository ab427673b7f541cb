/*
 * Forces the local player's field-of-view modifier to 1 while ClientState reports an amputated
 * leg, so sprinting and speed changes no longer alter the view.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Pins the local player's FOV modifier to 1 while a leg is amputated. */
@Mixin(AbstractClientPlayer.class)
public abstract class LegFovMixin {
    @Inject(method = "getFieldOfViewModifier", at = @At("HEAD"), cancellable = true)
    private void ao$legFov(CallbackInfoReturnable<Float> cir) {
        // The identity check limits this to the client's own player; other players keep the
        // vanilla value.
        if ((Object) this == Minecraft.getInstance().player && ClientState.has(Ailment.AMPUTATED_LEG)) {
            cir.setReturnValue(1.0F);
        }
    }
}
