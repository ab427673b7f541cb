// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.spells.ISpellContainer.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;
import io.redspace.ironsspellbooks.registries.ComponentRegistry;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    List<SpellSlot> getActiveSpells();
    static boolean isSpellContainer(ItemStack stack) { return stack != null && stack.has(ComponentRegistry.SPELL_CONTAINER.get()); }
    static ISpellContainer get(ItemStack stack) {
        ISpellContainer container = stack.get(ComponentRegistry.SPELL_CONTAINER.get());
        return container != null ? container : new SpellContainer(List.of());
    }
}
