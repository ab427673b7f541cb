// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.setup.registry.BlockRegistry.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.common.block.EnchantingApparatusBlock;
import com.hollingsworth.arsnouveau.common.block.tile.EnchantingApparatusTile;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockRegistry {
    public static final Block ENCHANTING_APPARATUS = register("enchanting_apparatus", new EnchantingApparatusBlock());
    public static final BlockEntityType<EnchantingApparatusTile> ENCHANTING_APPARATUS_TILE = new BlockEntityType<>(EnchantingApparatusTile::new, Set.of(ENCHANTING_APPARATUS));
    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("ars_nouveau", name), block); }
}
