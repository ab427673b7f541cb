// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.crafting.recipes.EnchantmentRecipe.
package com.hollingsworth.arsnouveau.common.crafting.recipes;

public class EnchantmentRecipe {}
