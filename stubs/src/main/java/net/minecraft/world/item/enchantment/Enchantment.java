// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

/**
 * Effects are a set of component types here, whereas vanilla holds a DataComponentMap.
 */
public record Enchantment(Component description, int maxLevel, Set<DataComponentType<?>> effects) {
    public int getMaxLevel() { return maxLevel; }
}
