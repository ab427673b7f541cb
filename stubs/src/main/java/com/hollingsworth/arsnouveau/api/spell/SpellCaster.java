// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.SpellCaster.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellCaster {
    private final SpellSlotMap spells;

    public SpellCaster(SpellSlotMap spells) { this.spells = spells; }
    public SpellSlotMap getSpells() { return spells; }
    private int slot;
    public int getCurrentSlot() { return slot; }
    public void setCurrentSlot(int slot) { this.slot = slot; }
    public Spell getSpell() { return spells.slots().getOrDefault(slot, new Spell()); }
}
