/*
 * Reports whether a server player is exposed to pollen. It checks held items, dropped items within
 * two blocks, tagged blocks in the surrounding 5×5×5 cube, and bees carrying nectar, in that
 * order, and returns true at the first match. Items and blocks count only when they are in the
 * pollen tag and absent from the matching exclusion tag.
 */
package com.alveto.affections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pollen exposure from held items, nearby dropped items, nearby blocks and nectar-carrying bees.
 */
public final class Pollen {
    private static final TagKey<Item> ITEMS =
            TagKey.create(Registries.ITEM, Afflictions.id("pollen"));

    private static final TagKey<Item> EXCLUDED =
            TagKey.create(Registries.ITEM, Afflictions.id("pollen_exclusions"));
    private static final TagKey<Block> BLOCKS =
            TagKey.create(Registries.BLOCK, Afflictions.id("pollen"));
    private static final TagKey<Block> BLOCK_EXCLUDED =
            TagKey.create(Registries.BLOCK, Afflictions.id("pollen_exclusions"));

    /**
     * An item in both the pollen tag and the exclusion tag is not hazardous, because the exclusion
     * wins.
     */
    private static boolean hazardous(ItemStack stack) {
        return stack.is(ITEMS) && !stack.is(EXCLUDED);
    }

    public static boolean exposed(ServerPlayer p) {
        if (hazardous(p.getMainHandItem()) || hazardous(p.getOffhandItem())) {
            return true;
        }
        // inflate(2.0) grows the player's box by two blocks on every side.
        if (!p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(2.0),
                item -> hazardous(item.getItem())).isEmpty()) {
            return true;
        }
        /* Positions in unloaded chunks count as no source. */
        for (BlockPos position : BlockPos.betweenClosed(p.blockPosition().offset(-2, -2, -2),
                p.blockPosition().offset(2, 2, 2))) {
            if (!p.level().hasChunkAt(position)) {
                continue;
            }
            BlockState state = p.level().getBlockState(position);
            if (state.is(BLOCKS) && !state.is(BLOCK_EXCLUDED)) {
                return true;
            }
        }
        // Bees count only while hasNectar is true, and they use the same two-block box as dropped
        // items.
        return !p.level().getEntitiesOfClass(Bee.class, p.getBoundingBox().inflate(2.0), Bee::hasNectar).isEmpty();
    }
}
