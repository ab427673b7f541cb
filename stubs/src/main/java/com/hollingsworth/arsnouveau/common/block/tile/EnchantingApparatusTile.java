// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.block.tile.EnchantingApparatusTile.
package com.hollingsworth.arsnouveau.common.block.tile;

import com.hollingsworth.arsnouveau.common.crafting.recipes.EnchantingApparatusRecipe;
import com.hollingsworth.arsnouveau.setup.registry.BlockRegistry;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EnchantingApparatusTile extends BlockEntity {
    public final List<ItemStack> pedestalItems = new ArrayList<>(); // what lies on the surrounding pedestals
    public EnchantingApparatusTile(BlockPos pos, BlockState state) { super(BlockRegistry.ENCHANTING_APPARATUS_TILE, pos, state); }

    public EnchantingApparatusRecipe getRecipe(ItemStack stack, Player player) {
        return EnchantingApparatusRecipe.RECIPES.stream().filter(r -> r.matches(stack, pedestalItems, player)).findFirst().orElse(null);
    }
    // The crafted item, using up the pedestal items; null when no recipe matches.
    public ItemStack attemptCraft(ItemStack reagent, Player player) {
        EnchantingApparatusRecipe recipe = getRecipe(reagent, player);
        if (recipe == null) return null;
        pedestalItems.clear();
        return recipe.assemble(reagent);
    }
}
