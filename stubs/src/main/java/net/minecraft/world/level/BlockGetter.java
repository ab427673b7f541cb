// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
    BlockEntity getBlockEntity(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    default BlockHitResult clip(ClipContext c) {
        Vec3 from = c.getFrom(), to = c.getTo(), d = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tx = next(from.x, x, d.x), ty = next(from.y, y, d.y), tz = next(from.z, z, d.z);
        // Minecraft walks every cell to the end point; here the walk stops after 100000 cells and
        // then reports a miss.
        for (int i = 0; i < 100000; i++) {
            BlockHitResult hit = hitIn(c, new BlockPos(x, y, z), from, to, d);
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += 1 / Math.abs(d.x); }
            else if (ty <= tz) { y += sy; ty += 1 / Math.abs(d.y); }
            else { z += sz; tz += 1 / Math.abs(d.z); }
        }
        Vec3 back = from.subtract(to);
        Direction face = Math.abs(back.x) >= Math.abs(back.y) && Math.abs(back.x) >= Math.abs(back.z) ? (back.x > 0 ? Direction.EAST : Direction.WEST)
            : Math.abs(back.y) >= Math.abs(back.z) ? (back.y > 0 ? Direction.UP : Direction.DOWN) : (back.z > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, face, BlockPos.containing(to));
    }

    private static double next(double start, int cell, double delta) {
        if (delta == 0) return Double.POSITIVE_INFINITY;
        return (delta > 0 ? cell + 1 - start : start - cell) / Math.abs(delta);
    }

    private BlockHitResult hitIn(ClipContext c, BlockPos pos, Vec3 from, Vec3 to, Vec3 d) {
        BlockState state = getBlockState(pos);
        FluidState fluid = getFluidState(pos);
        java.util.List<AABB> boxes = new java.util.ArrayList<>(c.getBlockShape(state, this, pos).toAabbs());
        if (c.getFluid().canPick(fluid)) boxes.add(new AABB(0, 0, 0, 1, fluid.getHeight(this, pos), 1));
        Vec3 best = null; AABB bestBox = null;
        for (AABB local : boxes) {
            AABB box = local.move(pos.getX(), pos.getY(), pos.getZ());
            Vec3 p = box.clip(from, to).orElse(null);
            if (p != null && (best == null || from.distanceToSqr(p) < from.distanceToSqr(best))) { best = p; bestBox = box; }
        }
        if (best == null) return null;
        Direction face = Direction.UP; double gap = Double.POSITIVE_INFINITY;
        for (Direction f : Direction.values()) {
            int ax = f.getStepX(), ay = f.getStepY(), az = f.getStepZ();
            if (ax * d.x + ay * d.y + az * d.z >= 0) continue;
            double plane = ax + ay + az > 0 ? ax * bestBox.maxX + ay * bestBox.maxY + az * bestBox.maxZ : -(ax * bestBox.minX + ay * bestBox.minY + az * bestBox.minZ);
            double g = Math.abs(Math.abs(ax) * best.x + Math.abs(ay) * best.y + Math.abs(az) * best.z - plane);
            if (g < gap) { gap = g; face = f; }
        }
        return new BlockHitResult(best, face, pos, bestBox.contains(from));
    }
}
