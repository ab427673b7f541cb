// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.ChestMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        // Unlike Minecraft, this stub neither checks that the container holds rows times nine
        // slots nor calls its startOpen.
        super(type, containerId); this.container = container; containerRows = rows;
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addInventorySlots(inventory);
    }
    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) { return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, container, 3); }
    public static ChestMenu sixRows(int containerId, Inventory inventory, Container container) { return new ChestMenu(MenuType.GENERIC_9x6, containerId, inventory, container, 6); }

    public Container getContainer() { return container; }
    public int getRowCount() { return containerRows; }
    public boolean stillValid(Player player) { return container.stillValid(player); }
    public ItemStack quickMoveStack(Player player, int index) {
        int size = containerRows * 9;
        return index < size ? moveFromSlot(player, index, size, slots.size(), true) : moveFromSlot(player, index, 0, size, false);
    }
}
