// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.registries.ComponentRegistry.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;

public class ComponentRegistry {
    private static final DataComponentType<ISpellContainer> SPELL_CONTAINER_TYPE = DataComponentType.<ISpellContainer>builder().build();
    public static final Supplier<DataComponentType<ISpellContainer>> SPELL_CONTAINER = () -> SPELL_CONTAINER_TYPE;
}
