// Stand-in for Minecraft 1.21.1: net.minecraft.server.level.ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private GameType previousGameModeForPlayer;
    private boolean isDestroyingBlock;
    private boolean hasDelayedDestroy;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameModeForPlayer) return false;
        previousGameModeForPlayer = gameModeForPlayer;
        gameModeForPlayer = mode;
        Abilities a = player.getAbilities();
        a.instabuild = mode == GameType.CREATIVE;
        a.mayfly = a.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.flying = mode == GameType.SPECTATOR || a.flying && a.mayfly;
        a.mayBuild = mode != GameType.ADVENTURE && mode != GameType.SPECTATOR;
        player.onUpdateAbilities();
        return true;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || stack.isEmpty()) return InteractionResult.PASS;
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        if (result.getObject() != stack || stack.isEmpty())
            player.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, result.getObject());
        return result.getResult();
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        net.minecraft.core.BlockPos pos = hit.getBlockPos();
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, pos, hit)).isCanceled()) return InteractionResult.PASS;
        var state = level.getBlockState(pos);
        InteractionResult result = state.getBlock().useItemOn(stack, state, level, pos, player, hand, hit);
        if (result.consumesAction() || stack.isEmpty()) return result;
        return stack.getItem() instanceof net.minecraft.world.item.BlockItem block ? place(block, stack, level, pos.relative(hit.getDirection()), state) : useItem(player, level, stack, hand);
    }

    // A block item fills the free space against the clicked face; a cancelled place event takes it back.
    private InteractionResult place(net.minecraft.world.item.BlockItem item, ItemStack stack, Level level, net.minecraft.core.BlockPos at, net.minecraft.world.level.block.state.BlockState against) {
        // Unlike the game, this stub never checks item cooldowns, so an item on cooldown is still
        // used.
        if (!player.getAbilities().mayBuild || !level.getBlockState(at).isAir() || player.getBoundingBox().intersects(new net.minecraft.world.phys.AABB(at))) return InteractionResult.FAIL;
        // Unlike the game, a sneaking player holding an item still reaches the block's own
        // handling here, and the block's use without an item is never tried.
        var placed = item.getBlock().defaultBlockState();
        if (!level.setBlock(at, placed, 11)) return InteractionResult.FAIL;
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockEvent.EntityPlaceEvent(level, at, placed, against, player)).isCanceled()) {
            level.setBlock(at, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 11); return InteractionResult.FAIL;
        }
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.CONSUME;
    }

    // Mining a block: the break event may cancel it, else the block is gone.
    public void handleBlockBreakAction(net.minecraft.core.BlockPos pos, net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action action, net.minecraft.core.Direction face, int maxBuildHeight, int sequence) {
        switch (action) {
            case START_DESTROY_BLOCK -> isDestroyingBlock = true;
            case ABORT_DESTROY_BLOCK -> isDestroyingBlock = false;
            case STOP_DESTROY_BLOCK -> { isDestroyingBlock = false; destroyBlock(pos); }
        }
    }
    public boolean destroyBlock(net.minecraft.core.BlockPos pos) {
        // In creative mode the game breaks the block at once on START_DESTROY_BLOCK. This stub
        // breaks blocks only on STOP_DESTROY_BLOCK, in any mode, and ignores face, height limit
        // and sequence.
        Level level = player.level();
        var state = level.getBlockState(pos);
        // The game also runs the block's break hooks, damages the tool and drops loot. This stub
        // only sets air.
        if (state.isAir() || gameModeForPlayer == GameType.SPECTATOR || !player.getAbilities().mayBuild) return false;
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        return level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }
}
