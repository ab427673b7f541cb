// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.block.ChestBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

    public ChestBlock() { registerDefaultState(new BlockState(this, Map.<Property<?>, Comparable<?>>of(FACING, Direction.NORTH, TYPE, ChestType.SINGLE))); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    @Override public net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
        Container container = getContainer(this, state, level, pos, false);
        // Unlike Minecraft, opening awards no open-chest stat and does not anger nearby piglins.
        if (container != null && !level.isClientSide()) player.openMenu((id, inventory, p) -> container.getContainerSize() > 27 ? ChestMenu.sixRows(id, inventory, container) : ChestMenu.threeRows(id, inventory, container));
        return net.minecraft.world.InteractionResult.sidedSuccess(level.isClientSide());
    }

    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest) || !ignoreBlocked && blocked(level, pos)) return null;
        if (state.getValue(TYPE) == ChestType.SINGLE) return chest;
        BlockPos other = pos.relative(getConnectedDirection(state));
        BlockState otherState = level.getBlockState(other);
        if (otherState.getBlock() != block || otherState.getValue(TYPE) == ChestType.SINGLE || otherState.getValue(TYPE) == state.getValue(TYPE)
            || !(level.getBlockEntity(other) instanceof ChestBlockEntity second)) return chest;
        if (!ignoreBlocked && blocked(level, other)) return null;
        return state.getValue(TYPE) == ChestType.RIGHT ? new CompoundContainer(chest, second) : new CompoundContainer(second, chest);
    }

    /**
     * Minecraft tests whether the block above is a redstone conductor and also whether a cat sits
     * on the chest; here a full collision shape above blocks it and cats are ignored.
     */
    private static boolean blocked(Level level, BlockPos pos) { return level.getBlockState(pos.above()).isCollisionShapeFullBlock(level, pos.above()); }
}
