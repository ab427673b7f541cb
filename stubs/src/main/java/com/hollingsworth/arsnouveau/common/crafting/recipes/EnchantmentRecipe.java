// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.crafting.recipes.EnchantmentRecipe.
package com.hollingsworth.arsnouveau.common.crafting.recipes;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentRecipe extends EnchantingApparatusRecipe {
    public final Holder<Enchantment> enchantment;
    public final int enchantLevel;

    // Raises the reagent's enchantment from the level below to enchantLevel.
    public EnchantmentRecipe(List<Item> pedestalItems, Holder<Enchantment> enchantment, int enchantLevel) { super(null, pedestalItems, ItemStack.EMPTY); this.enchantment = enchantment; this.enchantLevel = enchantLevel; }
    @Override public boolean matches(ItemStack reagent, List<ItemStack> pedestal, Player player) { return super.matches(reagent, pedestal, player) && reagent.getEnchantments().getLevel(enchantment) == enchantLevel - 1; }
    @Override public ItemStack assemble(ItemStack reagent) { ItemStack out = reagent.copy(); out.enchant(enchantment, enchantLevel); return out; }
}
