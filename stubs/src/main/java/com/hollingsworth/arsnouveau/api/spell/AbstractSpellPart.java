// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractSpellPart {
    private final ResourceLocation registryName;
    protected boolean enabled = true;
    private int cost;

    protected AbstractSpellPart(ResourceLocation registryName) { this.registryName = registryName; }
    protected AbstractSpellPart(ResourceLocation registryName, int cost) { this(registryName); this.cost = cost; }
    public int getCastingCost() { return cost; }
    public ResourceLocation getRegistryName() { return registryName; }
    public boolean isEnabled() { return enabled; }
    public String toString() { return registryName.toString(); }
}
