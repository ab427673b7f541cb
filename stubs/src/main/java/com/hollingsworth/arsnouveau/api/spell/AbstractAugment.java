// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.AbstractAugment.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

public class AbstractAugment extends AbstractSpellPart {
    public final int amplify, extend;

    // Adds its amplify and extend steps to the effect before it.
    public AbstractAugment(ResourceLocation id, int cost, int amplify, int extend) { super(id, cost); this.amplify = amplify; this.extend = extend; }
}
