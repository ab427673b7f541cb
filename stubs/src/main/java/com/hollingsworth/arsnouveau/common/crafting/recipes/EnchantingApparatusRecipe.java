// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.crafting.recipes.EnchantingApparatusRecipe.
package com.hollingsworth.arsnouveau.common.crafting.recipes;

import java.util.*;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

public class EnchantingApparatusRecipe {
    public static final List<EnchantingApparatusRecipe> RECIPES = new ArrayList<>();
    private final Item reagent;
    private final List<Item> pedestalItems;
    private final ItemStack result;

    // A null reagent accepts any item; the pedestal items must match as a multiset.
    public EnchantingApparatusRecipe(Item reagent, List<Item> pedestalItems, ItemStack result) { this.reagent = reagent; this.pedestalItems = pedestalItems; this.result = result; }
    public boolean matches(ItemStack reagent, List<ItemStack> pedestal, Player player) {
        List<Item> left = new ArrayList<>(pedestalItems);
        for (ItemStack s : pedestal) if (!left.remove(s.getItem())) return false;
        return left.isEmpty() && !reagent.isEmpty() && (this.reagent == null || reagent.is(this.reagent));
    }
    public ItemStack assemble(ItemStack reagent) { return result.copy(); }
}
