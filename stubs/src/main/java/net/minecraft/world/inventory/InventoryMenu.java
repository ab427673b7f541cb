// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.InventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public final boolean active;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0); this.active = active;
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) addSlot(new Slot(crafting, i, 0, 0));
        // These armor slots take any item; Minecraft's accept only items that can be equipped in
        // that slot.
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        addInventorySlots(inventory);
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    public boolean stillValid(Player player) { return true; }
    public ItemStack quickMoveStack(Player player, int index) {
        return index >= 9 && index < 36 ? moveFromSlot(player, index, 36, 45, false)
            : index >= 36 && index < 45 ? moveFromSlot(player, index, 9, 36, false) : moveFromSlot(player, index, 9, 45, false);
    }
}
