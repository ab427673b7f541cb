// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.block.LiquidBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FlowingFluid;

public class LiquidBlock extends Block {
    public final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, int lightEmission) { super(false, lightEmission); this.fluid = fluid; }
}
