// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractSpellPart {
    private final ResourceLocation registryName;
    protected boolean enabled = true;

    protected AbstractSpellPart(ResourceLocation registryName) { this.registryName = registryName; }
    public ResourceLocation getRegistryName() { return registryName; }
    public boolean isEnabled() { return enabled; }
    public String toString() { return registryName.toString(); }
}
