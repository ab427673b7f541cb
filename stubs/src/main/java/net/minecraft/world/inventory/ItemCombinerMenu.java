// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.ItemCombinerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final Container inputSlots = new SimpleContainer(2) { @Override public void setChanged() { slotsChanged(this); } };
    protected final Container resultSlots = new SimpleContainer(1);

    public ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(type, containerId); this.access = access; player = inventory.player;
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player p) { return ItemCombinerMenu.this.mayPickup(p, hasItem()); }
            @Override public void onTake(Player p, ItemStack stack) { ItemCombinerMenu.this.onTake(p, stack); }
        });
        addInventorySlots(inventory);
    }

    public abstract void createResult();
    protected abstract boolean mayPickup(Player player, boolean hasStack);
    protected abstract void onTake(Player player, ItemStack stack);

    @Override public void slotsChanged(Container container) { super.slotsChanged(container); if (container == inputSlots) createResult(); }
    /**
     * Always true here, whereas Minecraft checks that the block is still the right kind and within
     * reach.
     */
    public boolean stillValid(Player player) { return true; }
    public ItemStack quickMoveStack(Player player, int index) { return index < 3 ? moveFromSlot(player, index, 3, slots.size(), true) : moveFromSlot(player, index, 0, 2, false); }
}
