// Stand-in for Minecraft 1.21.1: net.minecraft.world.Container.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);
    void setChanged();

    default int getMaxStackSize() { return 99; }
    default boolean stillValid(Player player) { return true; }
    /**
     * These defaults exist only here; the game declares isEmpty, removeItem, removeItemNoUpdate,
     * clearContent and stillValid abstract.
     */
    default boolean isEmpty() { for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false; return true; }
    default ItemStack removeItem(int slot, int amount) { ItemStack taken = getItem(slot).split(amount); if (!taken.isEmpty()) setChanged(); return taken; }
    default ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); setItem(slot, ItemStack.EMPTY); return s; }
    default void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }
}
