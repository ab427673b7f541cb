// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.spells.SpellSlot.
package io.redspace.ironsspellbooks.api.spells;

public class SpellSlot {
    private final AbstractSpell spell;
    private final int level;
    public SpellSlot(AbstractSpell spell, int level) { this.spell = spell; this.level = level; }
    public static SpellSlot of(AbstractSpell spell, int level) { return new SpellSlot(spell, level); }
    public AbstractSpell getSpell() { return spell; }
    public int getLevel() { return level; }
}
