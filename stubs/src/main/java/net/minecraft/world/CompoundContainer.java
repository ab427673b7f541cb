// Stand-in for Minecraft 1.21.1: net.minecraft.world.CompoundContainer.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CompoundContainer implements Container {
    private final Container first, second;

    public CompoundContainer(Container first, Container second) { this.first = first; this.second = second; }

    @Override public int getContainerSize() { return first.getContainerSize() + second.getContainerSize(); }
    @Override public ItemStack getItem(int slot) { int n = first.getContainerSize(); return slot < n ? first.getItem(slot) : second.getItem(slot - n); }
    @Override public void setItem(int slot, ItemStack stack) { int n = first.getContainerSize(); if (slot < n) first.setItem(slot, stack); else second.setItem(slot - n, stack); }
    /**
     * removeItem is not forwarded, so taking from one half marks both changed, unlike the game.
     */
    @Override public void setChanged() { first.setChanged(); second.setChanged(); }
    @Override public boolean stillValid(Player player) { return first.stillValid(player) && second.stillValid(player); }
}
