/*
 * Guards NeoForge item-handler access to a player's inventory, which goes straight through
 * InvWrapper rather than through the Inventory methods hooked elsewhere.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.InventoryLimits;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Protects locked slots from item handler access that bypasses Inventory methods. */
@Mixin(InvWrapper.class)
public abstract class LockedHandlerMixin {
    @Inject(method = "insertItem", at = @At("HEAD"), cancellable = true)
    private void ao$insert(int slot, ItemStack stack, boolean simulate, CallbackInfoReturnable<ItemStack> cir) {
        // Only wrappers around a player Inventory are checked. Handing back the whole stack as the
        // remainder means nothing was inserted, whether or not simulate is set.
        if (((InvWrapper) (Object) this).getInv() instanceof Inventory inventory
                && InventoryLimits.blocked(inventory.player, slot)) cir.setReturnValue(stack);
    }

    @Inject(method = "extractItem", at = @At("HEAD"), cancellable = true)
    private void ao$extract(int slot, int amount, boolean simulate, CallbackInfoReturnable<ItemStack> cir) {
        // Returning an empty stack tells the caller nothing was taken from the locked slot.
        if (((InvWrapper) (Object) this).getInv() instanceof Inventory inventory
                && InventoryLimits.blocked(inventory.player, slot)) cir.setReturnValue(ItemStack.EMPTY);
    }
}
