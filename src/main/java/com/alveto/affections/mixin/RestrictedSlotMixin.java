/*
 * Makes slots backed by a player's inventory refuse both placing and taking while InventoryLimits
 * reports them locked.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.InventoryLimits;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Slot.class)
public abstract class RestrictedSlotMixin {
    /**
     * One handler serves both methods because it needs only the callback; false is set at the
     * head, so vanilla's own checks never run.
     */
    @Inject(method = {"mayPlace", "mayPickup"}, at = @At("HEAD"), cancellable = true)
    private void ao$restricted(CallbackInfoReturnable<Boolean> cir) {
        Slot slot = (Slot) (Object) this;
        if (slot.container instanceof Inventory inventory
                && InventoryLimits.blocked(inventory.player, slot.getSlotIndex())) cir.setReturnValue(false);
    }
}
