// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.event.SpellCastEvent.
package com.hollingsworth.arsnouveau.api.event;

import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import net.minecraft.world.entity.LivingEntity;

public class SpellCastEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    public final Spell spell;
    public final SpellContext context;

    public SpellCastEvent(Spell spell, SpellContext context) { this.spell = spell; this.context = context; }
    public LivingEntity getEntity() { return context.getUnwrappedCaster(); }
}
