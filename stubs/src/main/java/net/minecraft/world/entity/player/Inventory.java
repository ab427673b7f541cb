// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The slot layout matches the game, but adding and slot picking differ as noted.
 */
public class Inventory implements Container {
    public final List<ItemStack> items = slots(36), armor = slots(4), offhand = slots(1);
    public final Player player;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }
    private static List<ItemStack> slots(int size) { ItemStack[] a = new ItemStack[size]; Arrays.fill(a, ItemStack.EMPTY); return Arrays.asList(a); }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    private List<ItemStack> listFor(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int indexIn(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
    @Override public int getContainerSize() { return 41; }
    @Override public ItemStack getItem(int slot) { return slot < 0 || slot >= 41 ? ItemStack.EMPTY : listFor(slot).get(indexIn(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < 41) listFor(slot).set(indexIn(slot), stack); }
    @Override public void setChanged() { timesChanged++; }
    public int getTimesChanged() { return timesChanged; }
    @Override public boolean stillValid(Player player) { return this.player == player && player.isAlive(); }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    private boolean canStack(ItemStack into, ItemStack stack) {
        return !into.isEmpty() && ItemStack.isSameItemSameComponents(into, stack) && into.isStackable() && into.getCount() < into.getMaxStackSize();
    }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (canStack(getItem(selected), stack)) return selected;
        if (canStack(getItem(40), stack)) return 40;
        for (int i = 0; i < items.size(); i++) if (canStack(items.get(i), stack)) return i;
        return -1;
    }
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }
    public int findSlotMatchingUnusedItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(stack, s) && !s.isDamaged() && !s.isEnchanted() && !s.has(DataComponents.CUSTOM_NAME)) return i;
        }
        return -1;
    }
    /**
     * For a slot outside the hotbar, the game first moves the selection to a suitable hotbar slot.
     * Here the swap always uses the current selection.
     */
    public void pickSlot(int slot) {
        if (isHotbarSlot(slot)) { selected = slot; return; }
        ItemStack held = items.get(selected);
        items.set(selected, items.get(slot));
        items.set(slot, held);
    }
    public void fillStackedContents(StackedContents contents) { for (ItemStack s : items) contents.accountSimpleStack(s); }

    public boolean add(ItemStack stack) { return add(-1, stack); }
    /**
     * Unlike the game, a given slot must be empty, with no merging into a matching stack. A partly
     * added stack returns false, and creative players get no free pass when the inventory is full.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!getItem(slot).isEmpty()) return false;
            setItem(slot, stack.copy()); stack.setCount(0); setChanged();
            return true;
        }
        while (!stack.isEmpty()) {
            int target = stack.isStackable() ? getSlotWithRemainingSpace(stack) : -1;
            if (target < 0) target = getFreeSlot();
            if (target < 0) return false;
            ItemStack into = getItem(target);
            if (into.isEmpty()) { setItem(target, stack.copy()); stack.setCount(0); }
            else { int moved = Math.min(stack.getCount(), into.getMaxStackSize() - into.getCount()); into.grow(moved); stack.shrink(moved); }
            setChanged();
        }
        return true;
    }
}
