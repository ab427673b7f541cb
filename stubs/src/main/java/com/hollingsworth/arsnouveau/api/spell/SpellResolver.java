// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.SpellResolver.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.event.SpellCastEvent;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

public class SpellResolver {
    public final SpellContext spellContext;
    public boolean silent;

    public SpellResolver(SpellContext spellContext) { this.spellContext = spellContext; }
    public SpellResolver withSilent(boolean silent) { this.silent = silent; return this; }
    public SpellResolver getNewResolver(SpellContext context) { return new SpellResolver(context); }

    // The stand-in keeps no mana pool, so any caster can pay and nothing is spent.
    protected boolean enoughMana(LivingEntity caster) { return true; }
    public void expendMana() {}

    public boolean onCast(ItemStack stack, Level level) {
        Spell spell = spellContext.getSpell();
        if (!spell.isValid() || !enoughMana(spellContext.getUnwrappedCaster())) return false;
        if (NeoForge.EVENT_BUS.post(new SpellCastEvent(spell, spellContext)).isCanceled()) return false;
        expendMana();
        return true;
    }
}
