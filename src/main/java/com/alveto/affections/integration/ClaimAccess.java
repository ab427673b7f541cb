/*
 * Asks FTB Chunks whether a player may interact with the main hand at a block position or with an
 * entity. A null target selects the block-interaction check. The answer is false whenever the
 * claims manager is not loaded.
 */
package com.alveto.affections.integration;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbchunks.api.Protection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

/** FTB Chunks claim check for interacting with a block or an entity. */
public final class ClaimAccess {
    public static boolean allowed(ServerPlayer p, BlockPos pos, Entity target) {
        FTBChunksAPI.API api = FTBChunksAPI.api();
        return api.isManagerLoaded() && !api.getManager().shouldPreventInteraction(p,
            InteractionHand.MAIN_HAND, pos,
            target == null ? Protection.INTERACT_BLOCK : Protection.INTERACT_ENTITY, target);
    }

}
