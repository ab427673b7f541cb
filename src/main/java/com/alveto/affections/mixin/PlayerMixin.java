package com.alveto.affections.mixin;

import com.alveto.affections.FoodOwner;
import com.alveto.affections.StateStore;
import com.alveto.affections.core.Ailment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Binds each player's FoodData to its owner and blocks kleptomaniac item dropping. */
@Mixin(Player.class)
public abstract class PlayerMixin {
    /**
     * Runs on every call, so the returned FoodData always knows its player; FoodData must
     * implement FoodOwner for the cast.
     */
    @Inject(method = "getFoodData", at = @At("RETURN"))
    private void ao$bindFood(CallbackInfoReturnable<FoodData> cir) {
        ((FoodOwner) cir.getReturnValue()).ao$owner((Player) (Object) this);
    }

    @Inject(method = "drop(Lnet/minecraft/world/item/ItemStack;ZZ)Lnet/minecraft/world/entity/item/ItemEntity;", at = @At("HEAD"), cancellable = true)
    private void ao$noDrop(ItemStack stack, boolean all, boolean random, CallbackInfoReturnable<ItemEntity> cir) {
        if ((Object) this instanceof ServerPlayer sp && sp.isAlive() && StateStore.get(sp).has(Ailment.KLEPTOMANIA)) {
            // The stack has already left the inventory: it goes back, and only what does not fit is dropped.
            sp.getInventory().add(stack);
            // If every item fit back, null reports that no item entity was dropped; otherwise
            // vanilla drops the remainder.
            if (stack.isEmpty()) cir.setReturnValue(null);
        }
    }
}
