// Stand-in for FTB Chunks: dev.ftb.mods.ftbchunks.api.ClaimedChunkManager.
package dev.ftb.mods.ftbchunks.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

public interface ClaimedChunkManager {
    boolean shouldPreventInteraction(Entity actor, InteractionHand hand, BlockPos pos, Protection protection, Entity targetEntity);
}
