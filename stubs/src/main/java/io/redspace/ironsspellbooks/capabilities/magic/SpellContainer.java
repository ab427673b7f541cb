// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.capabilities.magic.SpellContainer.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;

import java.util.List;
import java.util.Objects;

public class SpellContainer implements ISpellContainer {
    private final List<SpellSlot> slots;
    public SpellContainer(List<SpellSlot> slots) { this.slots = List.copyOf(slots); }
    public List<SpellSlot> getActiveSpells() { return slots.stream().filter(Objects::nonNull).toList(); }
}
