// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.ClipContext.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final net.minecraft.world.entity.Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, net.minecraft.world.entity.Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Fluid getFluid() { return fluid; }
    public net.minecraft.world.entity.Entity getEntity() { return entity; }
    /**
     * Every mode but COLLIDER uses the outline shape here, and the entity's collision context is
     * ignored; Minecraft uses the visual shape for VISUAL and a tag for FALLDAMAGE_RESETTING.
     */
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return block == Block.COLLIDER ? state.getCollisionShape(level, pos) : state.getShape(level, pos); }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public boolean canPick(FluidState state) {
            return switch (this) { case NONE -> false; case SOURCE_ONLY -> state.isSource(); case ANY -> !state.isEmpty(); case WATER -> state.is(FluidTags.WATER); };
        }
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
}
