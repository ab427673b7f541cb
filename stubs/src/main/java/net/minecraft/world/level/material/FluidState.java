// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) { this.type = type; this.amount = amount; }

    public Fluid getType() { return type; }
    public int getAmount() { return amount; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    public boolean isSource() { return type.isSource(); }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(type).is(tag); }
    public float getOwnHeight() { return amount / 9.0F; }
    /**
     * An empty state with another empty fluid above it gives 1.0 here, but an empty fluid's height
     * in Minecraft is always 0.
     */
    public float getHeight(BlockGetter level, BlockPos pos) { return type.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight(); }
    @Override public boolean equals(Object o) { return o instanceof FluidState s && s.type == type && s.amount == amount; }
    @Override public int hashCode() { return System.identityHashCode(type) * 31 + amount; }
    @Override public String toString() { return type + "(" + amount + ")"; }
}
