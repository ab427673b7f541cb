// Stand-in for NeoForge 21.1: net.neoforged.neoforge.items.wrapper.InvWrapper.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;
    public InvWrapper(Container inv) { this.inv = inv; }
    public Container getInv() { return inv; }
    public int getSlots() { return inv.getContainerSize(); }
    public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }
    public void setStackInSlot(int slot, ItemStack stack) { inv.setItem(slot, stack); inv.setChanged(); }
    /**
     * Always 99 here, unlike NeoForge, which returns the container's getMaxStackSize.
     */
    public int getSlotLimit(int slot) { return 99; }

    /**
     * Skips the canPlaceItem check that NeoForge makes before inserting.
     */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack existing = inv.getItem(slot);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(stack, existing)) return stack;
        int held = existing.isEmpty() ? 0 : existing.getCount();
        int moved = Math.min(Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - held, stack.getCount());
        if (moved <= 0) return stack;
        if (!simulate) { inv.setItem(slot, stack.copyWithCount(held + moved)); inv.setChanged(); }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = inv.getItem(slot);
        if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
        int taken = Math.min(amount, existing.getCount());
        if (!simulate) { inv.setItem(slot, taken == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - taken)); inv.setChanged(); }
        return existing.copyWithCount(taken);
    }
}
