// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.Spell.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.List;

public class Spell {
    private final List<AbstractSpellPart> recipe;

    public Spell(List<AbstractSpellPart> recipe) { this.recipe = List.copyOf(recipe); }
    public Spell(AbstractSpellPart... recipe) { this(List.of(recipe)); }
    public List<AbstractSpellPart> unsafeList() { return recipe; }
    public boolean isValid() { return !recipe.isEmpty() && recipe.getFirst() instanceof AbstractCastMethod; }
    public int getCost() { return recipe.stream().mapToInt(AbstractSpellPart::getCastingCost).sum(); }
    public String toString() { return "Spell" + recipe; }
}
