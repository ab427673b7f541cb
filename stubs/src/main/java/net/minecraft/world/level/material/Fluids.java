// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final FlowingFluid WATER = new FlowingFluid(true, () -> Fluids.FLOWING_WATER);
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(false, () -> WATER);
    public static final FlowingFluid LAVA = new FlowingFluid(true, () -> Fluids.FLOWING_LAVA);
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid(false, () -> LAVA);

    static {
        register("empty", EMPTY); register("water", WATER); register("flowing_water", FLOWING_WATER); register("lava", LAVA); register("flowing_lava", FLOWING_LAVA);
    }

    private static void register(String name, Fluid fluid) { Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid); }
}
