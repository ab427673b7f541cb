// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.SpellResolver.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.event.SpellCastEvent;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;

public class SpellResolver {
    public final SpellContext spellContext;
    public boolean silent;

    public SpellResolver(SpellContext spellContext) { this.spellContext = spellContext; }
    public SpellResolver withSilent(boolean silent) { this.silent = silent; return this; }
    public SpellResolver getNewResolver(SpellContext context) { return new SpellResolver(context); }

    protected boolean enoughMana(LivingEntity caster) { return CapabilityRegistry.getMana(caster).getCurrentMana() >= spellContext.getSpell().getCost(); }
    public void expendMana() { CapabilityRegistry.getMana(spellContext.getUnwrappedCaster()).removeMana(spellContext.getSpell().getCost()); }

    public boolean onCast(ItemStack stack, Level level) {
        Spell spell = spellContext.getSpell();
        if (!spell.isValid() || !enoughMana(spellContext.getUnwrappedCaster())) return false;
        if (NeoForge.EVENT_BUS.post(new SpellCastEvent(spell, spellContext)).isCanceled()) return false;
        expendMana();
        resolve(((AbstractCastMethod) spell.unsafeList().getFirst()).target(spellContext.getUnwrappedCaster()));
        return true;
    }

    // Each effect acts on the hit, strengthened by the augments that follow it.
    public void resolve(HitResult hit) {
        List<AbstractSpellPart> parts = spellContext.getSpell().unsafeList();
        for (int i = 1; i < parts.size(); i++) if (parts.get(i) instanceof AbstractEffect effect) {
            int amplify = 0, extend = 0;
            for (int j = i + 1; j < parts.size() && parts.get(j) instanceof AbstractAugment a; j++) { amplify += a.amplify; extend += a.extend; }
            effect.onResolve(hit, spellContext.getUnwrappedCaster(), amplify, extend, spellContext);
        }
    }
}
