/*
 * Filters container-menu clicks and shift-click transfers for ailments. Shift-click merging and
 * placement skip locked slots of the player's inventory, and a direct click on such a slot is
 * cancelled. Muted players cannot take an anvil result that MuteActions.strengthens reports as
 * stronger than the input. Kleptomaniac players cannot make clicks that InventoryClickRules says
 * would drop an item. The checks in clicked run in that order, and the first to cancel ends the
 * method.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.InventoryLimits;
import com.alveto.affections.MuteActions;
import com.alveto.affections.StateStore;
import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.InventoryClickRules;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class MenuMixin {
    /**
     * Locked slots read as empty inside moveItemStackTo, so no stack is merged into them.
     */
    @Redirect(method = "moveItemStackTo", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/inventory/Slot;getItem()Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack ao$skipLockedMerge(Slot slot) {
        return InventoryLimits.blocked(slot) ? ItemStack.EMPTY : slot.getItem();
    }

    /**
     * Because a locked slot now looks empty, this second redirect is what keeps the empty-slot
     * pass from placing into it.
     */
    @Redirect(method = "moveItemStackTo", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/inventory/Slot;mayPlace(Lnet/minecraft/world/item/ItemStack;)Z"))
    private boolean ao$skipLockedPlacement(Slot slot, ItemStack stack) {
        return !InventoryLimits.blocked(slot) && slot.mayPlace(stack);
    }

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void ao$noThrow(int slotId, int button, ClickType type, Player player, CallbackInfo ci) {
        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        // Negative ids, such as a click outside the window, skip the lock check.
        if (slotId >= 0 && slotId < menu.slots.size()) {
            Slot slot = menu.getSlot(slotId);
            // Only slots backed by the clicking player's own inventory are checked, by their index
            // in that inventory rather than their position in the menu.
            if (slot.container == player.getInventory() && InventoryLimits.blocked(player, slot.getSlotIndex())) {
                ci.cancel();
                // On the server the whole menu is resent, so the client drops whatever it
                // predicted from the cancelled click.
                if (player instanceof ServerPlayer) menu.broadcastFullState();
                return;
            }
        }
        // Muted players can't take a strengthened anvil result.
        if (MuteActions.muted(player) && (Object) this instanceof AnvilMenu anvil
                && slotId == 2 && MuteActions.strengthens(anvil.getSlot(0).getItem(), anvil.getSlot(2).getItem())) {
            ci.cancel();
            return;
        }
        // Dead players are exempt from the kleptomania rule.
        if (!player.isAlive()) return;
        // The server reads the stored state and the client reads the synced copy, so the click is
        // judged on both sides.
        AilmentState state = player instanceof ServerPlayer sp ? StateStore.get(sp) : ClientState.state;
        if (state.has(Ailment.KLEPTOMANIA) && InventoryClickRules.dropsItem(
                slotId,
                type == ClickType.THROW,
                type == ClickType.PICKUP)) {
            ci.cancel();
            if (player instanceof ServerPlayer) menu.broadcastFullState();
        }
    }
}
