// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.crafting.recipes.ReactiveEnchantmentRecipe.
package com.hollingsworth.arsnouveau.common.crafting.recipes;

public class ReactiveEnchantmentRecipe extends com.hollingsworth.arsnouveau.common.crafting.recipes.EnchantmentRecipe {}
