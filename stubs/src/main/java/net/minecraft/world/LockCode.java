// Stand-in for Minecraft 1.21.1: net.minecraft.world.LockCode.
package net.minecraft.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record LockCode(String key) {
    public static final LockCode NO_LOCK = new LockCode("");
    public boolean unlocksWith(ItemStack stack) {
        if (key.isEmpty()) return true;
        Component name = stack.isEmpty() ? null : stack.get(DataComponents.CUSTOM_NAME);
        return name != null && key.equals(name.getString());
    }
    public void addToTag(CompoundTag tag) { if (!key.isEmpty()) tag.putString("Lock", key); }
    /**
     * Checks only that Lock exists, while the game also requires it to be a string tag.
     */
    public static LockCode fromTag(CompoundTag tag) { return tag.contains("Lock") ? new LockCode(tag.getString("Lock")) : NO_LOCK; }
}
