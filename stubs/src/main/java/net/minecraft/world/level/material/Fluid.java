// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;

public class Fluid {
    private FluidState defaultState;

    public FluidState defaultFluidState() { if (defaultState == null) defaultState = new FluidState(this, this == Fluids.EMPTY ? 0 : isSource() ? 8 : 7); return defaultState; }
    /**
     * Takes no state and is always false here; Minecraft's Fluid declares isSource(FluidState) as
     * abstract, so each fluid decides it.
     */
    public boolean isSource() { return false; }
    public boolean isSame(Fluid other) { return other == this; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.FLUID.getKey(this)); }
}
