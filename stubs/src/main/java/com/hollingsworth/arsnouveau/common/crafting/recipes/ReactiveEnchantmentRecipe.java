// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.crafting.recipes.ReactiveEnchantmentRecipe.
package com.hollingsworth.arsnouveau.common.crafting.recipes;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public class ReactiveEnchantmentRecipe extends EnchantmentRecipe {
    public ReactiveEnchantmentRecipe(List<Item> pedestalItems, Holder<Enchantment> reactive, int enchantLevel) { super(pedestalItems, reactive, enchantLevel); }
}
