// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.event.DispelEvent.
package com.hollingsworth.arsnouveau.api.event;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class DispelEvent extends net.neoforged.bus.api.Event {
    public final HitResult rayTraceResult;
    public final Level world;
    public final LivingEntity shooter;
    public final SpellContext context;

    public DispelEvent(HitResult rayTraceResult, Level world, LivingEntity shooter, SpellContext context) {
        this.rayTraceResult = rayTraceResult; this.world = world; this.shooter = shooter; this.context = context;
    }

    public static class Post extends com.hollingsworth.arsnouveau.api.event.DispelEvent {
        public Post(HitResult rayTraceResult, Level world, LivingEntity shooter, SpellContext context) { super(rayTraceResult, world, shooter, context); }
    }
}
