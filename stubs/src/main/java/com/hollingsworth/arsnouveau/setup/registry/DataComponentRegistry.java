// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.setup.registry.DataComponentRegistry.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.api.spell.SpellCaster;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;

public class DataComponentRegistry {
    private static final DataComponentType<SpellCaster> SPELL_CASTER_TYPE = DataComponentType.<SpellCaster>builder().build();
    public static final Supplier<DataComponentType<SpellCaster>> SPELL_CASTER = () -> SPELL_CASTER_TYPE;
}
