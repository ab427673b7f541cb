// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.material.FlowingFluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

public class FlowingFluid extends Fluid {
    private final boolean source;
    private final Supplier<FlowingFluid> other;

    public FlowingFluid(boolean source, Supplier<FlowingFluid> other) { this.source = source; this.other = other; }

    public Fluid getSource() { return source ? this : other.get(); }
    public Fluid getFlowing() { return source ? other.get() : this; }
    /**
     * Vanilla's isSource takes a FluidState, whereas this one reports a fixed flag.
     */
    @Override public boolean isSource() { return source; }
    @Override public boolean isSame(Fluid f) { return f == getSource() || f == getFlowing(); }
}
