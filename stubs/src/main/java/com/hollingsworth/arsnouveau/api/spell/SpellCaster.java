// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.SpellCaster.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellCaster {
    private final SpellSlotMap spells;

    public SpellCaster(SpellSlotMap spells) { this.spells = spells; }
    public SpellSlotMap getSpells() { return spells; }
}
