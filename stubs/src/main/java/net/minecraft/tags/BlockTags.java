// Stand-in for Minecraft 1.21.1: net.minecraft.tags.BlockTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FIRE = create("fire"), LOGS = create("logs"), PLANKS = create("planks"),
        WOODEN_DOORS = create("wooden_doors"), WOODEN_TRAPDOORS = create("wooden_trapdoors"), WOODEN_FENCES = create("wooden_fences");

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
