/*
 * Stops a muted player from getting an anvil result: after the anvil works out its output, the
 * result slot is cleared when MuteActions reports that the output strengthens the first input.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.MuteActions;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilMixin extends ItemCombinerMenu {
  /**
   * Needed only so the class can extend ItemCombinerMenu and reach its player field.
   */
  protected AnvilMixin(int windowId, Inventory playerInventory, ContainerLevelAccess access) {
    super(net.minecraft.world.inventory.MenuType.ANVIL, windowId, playerInventory, access);
  }

  @Inject(method = "createResult", at = @At("RETURN"))
  private void ao$mute(CallbackInfo ci) {
    // Casting through Object lets the compiler accept this mixin as the AnvilMenu it is applied
    // to.
    var menu = (AnvilMenu) (Object) this;
    if (MuteActions.muted(player)
        && MuteActions.strengthens(menu.getSlot(0).getItem(), menu.getSlot(2).getItem())) {
      menu.getSlot(2).set(net.minecraft.world.item.ItemStack.EMPTY);
    }
  }
}
