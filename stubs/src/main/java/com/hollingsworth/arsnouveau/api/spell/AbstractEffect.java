// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.AbstractEffect.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;

public class AbstractEffect extends AbstractSpellPart {
    public interface Resolve { void apply(HitResult hit, LivingEntity shooter, int amplify, int extend, SpellContext context); }
    private final Resolve resolve;

    public AbstractEffect(ResourceLocation id, int cost, Resolve resolve) { super(id, cost); this.resolve = resolve; }
    public void onResolve(HitResult hit, LivingEntity shooter, int amplify, int extend, SpellContext context) { resolve.apply(hit, shooter, amplify, extend, context); }
}
