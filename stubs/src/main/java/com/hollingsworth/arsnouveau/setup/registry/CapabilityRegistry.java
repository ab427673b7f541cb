// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.common.capability.ManaCap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class CapabilityRegistry {
    private static final Map<LivingEntity, ManaCap> MANA = new WeakHashMap<>();
    public static ManaCap getMana(LivingEntity entity) { return MANA.computeIfAbsent(entity, e -> new ManaCap()); }
}
