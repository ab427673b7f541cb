// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.SpellSlotMap.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.Map;

public record SpellSlotMap(Map<Integer, Spell> slots) {}
