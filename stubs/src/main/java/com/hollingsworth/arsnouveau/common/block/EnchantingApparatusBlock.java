// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.block.EnchantingApparatusBlock.
package com.hollingsworth.arsnouveau.common.block;

import com.hollingsworth.arsnouveau.common.block.tile.EnchantingApparatusTile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EnchantingApparatusBlock extends Block implements EntityBlock {
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new EnchantingApparatusTile(pos, state); }
    @Override public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack result = level.getBlockEntity(pos) instanceof EnchantingApparatusTile tile ? tile.attemptCraft(stack, player) : null;
        if (result == null) return InteractionResult.PASS;
        player.setItemInHand(hand, result);
        return InteractionResult.SUCCESS;
    }
}
