// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.AnvilMenu.
package net.minecraft.world.inventory;


import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class AnvilMenu extends ItemCombinerMenu {
    private String itemName;
    private int cost;

    public AnvilMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }
    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) { super(MenuType.ANVIL, containerId, inventory, access); }

    public int getCost() { return cost; }
    public boolean setItemName(String name) { itemName = name; createResult(); return true; }

    public void createResult() {
        ItemStack left = inputSlots.getItem(0), right = inputSlots.getItem(1);
        cost = 0;
        if (left.isEmpty()) { resultSlots.setItem(0, ItemStack.EMPTY); return; }
        ItemStack result = left.copy();
        if (!right.isEmpty()) {
            boolean book = right.has(DataComponents.STORED_ENCHANTMENTS);
            if (!book && !ItemStack.isSameItem(left, right)) { resultSlots.setItem(0, ItemStack.EMPTY); return; }
            if (!book && result.isDamageableItem() && left.isDamaged()) {
                result.setDamageValue(left.getDamageValue() - (right.getMaxDamage() - right.getDamageValue()) - result.getMaxDamage() * 12 / 100); cost += 2;
            }
            DataComponentType<ItemEnchantments> into = left.has(DataComponents.STORED_ENCHANTMENTS) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
            ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(result.getOrDefault(into, ItemEnchantments.EMPTY));
            for (Object2IntMap.Entry<Holder<Enchantment>> e : right.getOrDefault(book ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
                int have = merged.getLevel(e.getKey()), level = have == e.getIntValue() ? have + 1 : Math.max(have, e.getIntValue());
                merged.set(e.getKey(), Math.min(level, e.getKey().value().getMaxLevel())); cost += level;
            }
            result.set(into, merged.toImmutable());
        }
        if (itemName != null && !itemName.isBlank() && !itemName.equals(left.getHoverName().getString())) { result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName)); cost++; }
        else if (itemName != null && itemName.isBlank() && left.has(DataComponents.CUSTOM_NAME)) { result.remove(DataComponents.CUSTOM_NAME); cost++; }
        resultSlots.setItem(0, cost > 0 ? result : ItemStack.EMPTY);
    }

    /**
     * Taking the result here only needs a positive cost; Minecraft also requires the player to be
     * in creative mode or to have at least that many experience levels.
     */
    protected boolean mayPickup(Player player, boolean hasStack) { return hasStack && cost > 0; }
    /**
     * This stub empties both inputs and charges nothing, whereas Minecraft deducts the levels and
     * may damage the anvil block.
     */
    protected void onTake(Player player, ItemStack stack) { inputSlots.setItem(0, ItemStack.EMPTY); inputSlots.setItem(1, ItemStack.EMPTY); cost = 0; }
}
