// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX, centerZ, size = 5.9999968E7;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }
    public void setSize(double size) { this.size = size; }
    public double getSize() { return size; }
    /**
     * Both edges are exclusive here, whereas vanilla accepts a coordinate exactly on the minimum
     * edge.
     */
    public boolean isWithinBounds(double x, double z) { return Math.abs(x - centerX) < size / 2 && Math.abs(z - centerZ) < size / 2; }
    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5); }
    public boolean isWithinBounds(AABB box) { return box.maxX > centerX - size / 2 && box.minX < centerX + size / 2 && box.maxZ > centerZ - size / 2 && box.minZ < centerZ + size / 2; }
}
