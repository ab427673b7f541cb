// Stand-in for Minecraft 1.21.1: net.minecraft.stats.Stats.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    /**
     * Not pre-registered into CUSTOM here, unlike the game, so CUSTOM.contains gives false until
     * get is called.
     */
    public static final ResourceLocation EAT_CAKE_SLICE = ResourceLocation.withDefaultNamespace("eat_cake_slice");
}
