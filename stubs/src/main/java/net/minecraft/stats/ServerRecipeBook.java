// Stand-in for Minecraft 1.21.1: net.minecraft.stats.ServerRecipeBook.
package net.minecraft.stats;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ServerRecipeBook {
    private final Set<ResourceLocation> known = new LinkedHashSet<>();
    public void add(ResourceLocation recipe) { known.add(recipe); }
    public boolean contains(ResourceLocation recipe) { return known.contains(recipe); }
}
