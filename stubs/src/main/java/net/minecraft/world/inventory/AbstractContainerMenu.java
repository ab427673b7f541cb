// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); remoteSlots.add(ItemStack.EMPTY); return slot; }
    protected void addInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
    }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    public int getStateId() { return stateId; }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    public void slotsChanged(Container container) { broadcastChanges(); }

    /**
     * Here this only refreshes the remoteSlots copies; Minecraft's version also sends changed
     * slots and the carried stack to the menu's synchronizer, and this stub sends nothing.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem(), seen = remoteSlots.get(i);
            if (now.getCount() != seen.getCount() || !ItemStack.isSameItemSameComponents(now, seen)) remoteSlots.set(i, now.copy());
        }
    }
    public void broadcastFullState() { for (int i = 0; i < slots.size(); i++) remoteSlots.set(i, slots.get(i).getItem().copy()); stateId++; }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId == -999 && type == ClickType.PICKUP) { if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true, false); if (button == 0) carried = ItemStack.EMPTY; return; }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack there = slot.getItem();
        switch (type) {
            case PICKUP -> {
                if (carried.isEmpty()) {
                    if (!there.isEmpty() && slot.mayPickup(player)) { carried = slot.remove(button == 0 ? there.getCount() : (there.getCount() + 1) / 2); slot.onTake(player, carried); }
                } else if (slot.mayPlace(carried)) {
                    if (there.isEmpty() || ItemStack.isSameItemSameComponents(there, carried)) {
                        int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - there.getCount());
                        if (n > 0) { if (there.isEmpty()) slot.set(carried.split(n)); else { there.grow(n); carried.shrink(n); slot.setChanged(); } }
                    } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) { slot.set(carried); carried = there; }
                }
            }
            // Quick move calls quickMoveStack once here, whereas Minecraft repeats it while it
            // returns a stack of the same item that is still in the slot.
            case QUICK_MOVE -> { if (slot.mayPickup(player)) quickMoveStack(player, slotId); }
            case THROW -> { if (carried.isEmpty() && !there.isEmpty() && slot.mayPickup(player)) player.drop(slot.remove(button == 0 ? 1 : there.getCount()), true, false); }
            case SWAP -> {
                Inventory inv = player.getInventory();
                ItemStack other = inv.getItem(button);
                if ((there.isEmpty() || slot.mayPickup(player)) && (other.isEmpty() || slot.mayPlace(other))) { inv.setItem(button, there); slot.set(other); }
            }
            // Any other click type does nothing in this stub, whereas Minecraft also handles
            // dragging, cloning and collecting items onto the cursor.
            default -> {}
        }
        broadcastChanges();
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            ItemStack there = slot.getItem();
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there)) {
                int n = Math.min(slot.getMaxStackSize(there) - there.getCount(), stack.getCount());
                if (n > 0) { there.grow(n); stack.shrink(n); slot.setChanged(); moved = true; }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) { slot.set(stack.split(Math.min(slot.getMaxStackSize(stack), stack.getCount()))); moved = true; break; }
        }
        return moved;
    }

    protected ItemStack moveFromSlot(Player player, int index, int start, int end, boolean reverse) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        if (!moveItemStackTo(stack, start, end, reverse)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        slot.onTake(player, original);
        return original;
    }
}
