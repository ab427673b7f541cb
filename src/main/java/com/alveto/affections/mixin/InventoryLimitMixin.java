/*
 * Keeps the player's inventory lookups and insertions away from the slots InventoryLimits.blocked
 * reports as locked. Writes into a given slot are stopped at the head. Vanilla answers searches
 * first, and slots 0 to 35 are rescanned only when that answer is a locked slot. The recipe and
 * free-slot paths return early when InventoryLimits.removed is 0, leaving vanilla to run
 * unchanged.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.InventoryLimits;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Blocks every route a locked inventory slot can reach (pick-block, recipe prefill, search-match, free-slot,
    stack merging/insertion). */
@Mixin(Inventory.class)
public abstract class InventoryLimitMixin {

    /**
     * The inventory's owner, passed to every InventoryLimits check.
     */
    @Shadow @Final public Player player;

    @Inject(method = "pickSlot", at = @At("HEAD"), cancellable = true)
    private void ao$pick(int slot, CallbackInfo ci) {
        if (InventoryLimits.blocked(player, slot)) ci.cancel(); // pick-block into a locked slot
    }

    @Inject(method = "fillStackedContents", at = @At("HEAD"), cancellable = true)
    private void ao$ingredients(StackedContents helper, CallbackInfo ci) {
        if (InventoryLimits.removed(player) == 0) return;
        for (int i = 0; i < 36; i++) { // recipe completion hits the vanilla main inventory region
            // Only unlocked slots are counted, so recipe filling never plans to pull items out of
            // a locked slot.
            if (!InventoryLimits.blocked(player, i)) helper.accountSimpleStack(player.getInventory().getItem(i));
        }
        // Cancelling after the loop stops vanilla from counting every slot again, locked ones
        // included.
        ci.cancel();
    }

    @Unique
    private int ao$findMatch(ItemStack stack, boolean exact) {
        for (int i = 0; i < 36; i++) {
            ItemStack candidate = player.getInventory().getItem(i);
            if (InventoryLimits.blocked(player, i) || candidate.isEmpty()
                    || !ItemStack.isSameItemSameComponents(stack, candidate)) continue;
            if (!exact || (!candidate.isDamaged() && !candidate.isEnchanted() && !candidate.has(DataComponents.CUSTOM_NAME)))
                return i;
        }
        return -1;
    }

    @Inject(method = "findSlotMatchingItem", at = @At("RETURN"), cancellable = true)
    private void ao$find(ItemStack stack, CallbackInfoReturnable<Integer> r) {
        // The vanilla answer is kept unless it is a locked slot; in that case the rescan supplies
        // the first unlocked match, or -1.
        if (InventoryLimits.blocked(player, r.getReturnValue())) r.setReturnValue(ao$findMatch(stack, false));
    }

    @Inject(method = "findSlotMatchingUnusedItem", at = @At("RETURN"), cancellable = true)
    private void ao$findUnused(ItemStack stack, CallbackInfoReturnable<Integer> r) {
        // Works like the search above, but the rescan also skips damaged, enchanted or renamed
        // stacks.
        if (InventoryLimits.blocked(player, r.getReturnValue())) r.setReturnValue(ao$findMatch(stack, true));
    }

    @Inject(method = "getFreeSlot", at = @At("HEAD"), cancellable = true)
    private void ao$free(CallbackInfoReturnable<Integer> r) {
        if (InventoryLimits.removed(player) == 0) return;
        // Replaces vanilla outright: the first empty unlocked slot wins, even where vanilla would
        // have picked an earlier locked one.
        for (int i = 0; i < 36; i++) {
            if (!InventoryLimits.blocked(player, i) && player.getInventory().getItem(i).isEmpty()) {
                r.setReturnValue(i);
                return;
            }
        }
        r.setReturnValue(-1); // full: never pick a locked free slot
    }

    @Inject(method = "getSlotWithRemainingSpace", at = @At("RETURN"), cancellable = true)
    private void ao$merge(ItemStack stack, CallbackInfoReturnable<Integer> r) {
        if (InventoryLimits.blocked(player, r.getReturnValue())) {
            for (int i = 0; i < 36; i++) {
                ItemStack existing = player.getInventory().getItem(i);
                if (InventoryLimits.blocked(player, i) || existing.isEmpty()) continue;
                // A merge target must hold the same item and components, be stackable and still
                // have room; a stack of 63 with a limit of 64 qualifies, a full one does not.
                if (ItemStack.isSameItemSameComponents(stack, existing) && existing.isStackable()
                        && existing.getCount() < existing.getMaxStackSize()) {
                    r.setReturnValue(i);
                    return;
                }
            }
            r.setReturnValue(-1); // no non-locked merge target
        }
    }

    @Inject(method = "add(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    private void ao$insert(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> r) {
        // Adding into a locked slot reports failure before vanilla touches the stack, so the
        // caller keeps all of it.
        if (InventoryLimits.blocked(player, slot)) r.setReturnValue(false);
    }
}
