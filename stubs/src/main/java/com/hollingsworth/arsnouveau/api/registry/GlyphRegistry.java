// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.registry.GlyphRegistry.
package com.hollingsworth.arsnouveau.api.registry;

import com.hollingsworth.arsnouveau.api.event.DispelEvent;
import com.hollingsworth.arsnouveau.api.spell.*;
import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Glyphs here are plain instances built in a static block, each with a fixed cost and a short
 * lambda as its effect. In Ars Nouveau, each glyph is its own AbstractSpellPart subclass with
 * fuller behaviour.
 */
public class GlyphRegistry {
    private static final Map<ResourceLocation, AbstractSpellPart> PARTS = new HashMap<>();
    private interface OnEntity { void apply(LivingEntity shooter, int amplify, int extend, LivingEntity target); }
    static {
        for (String a : List.of("pierce", "accelerate", "decelerate", "aoe", "sensitive", "amplify", "dampen", "extend_time"))
            register(new AbstractAugment(id(a), 10, a.equals("amplify") ? 1 : a.equals("dampen") ? -1 : 0, a.equals("extend_time") ? 1 : 0));
        register(new AbstractCastMethod(id("self"), 10, 0));
        register(new AbstractCastMethod(id("touch"), 5, 5));
        register(new AbstractCastMethod(id("projectile"), 10, 64));
        effect("harm", (by, amp, ext, e) -> e.hurt(new DamageSource(by.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.MAGIC), by), Math.max(1, 5 + 2 * amp)));
        effect("heal", (by, amp, ext, e) -> e.setHealth(e.getHealth() + Math.max(1, 3 + 3 * amp)));
        effect("ignite", (by, amp, ext, e) -> e.setRemainingFireTicks(20 * (3 + 2 * ext)));
        effect("freeze", (by, amp, ext, e) -> e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100 * (1 + ext), Math.max(0, amp))));
        effect("light", (by, amp, ext, e) -> e.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600 * (1 + ext))));
        effect("knockback", (by, amp, ext, e) -> e.setDeltaMovement(e.position().subtract(by.position()).normalize().scale(1 + amp).add(0, 0.4, 0)));
        effect("leap", (by, amp, ext, e) -> e.setDeltaMovement(e.getLookAngle().scale(1.5 + amp)));
        effect("gravity", (by, amp, ext, e) -> e.setDeltaMovement(e.getDeltaMovement().add(0, -1 - amp, 0)));
        register(new AbstractEffect(id("dispel"), 15, (hit, by, amp, ext, ctx) -> {
            if (!(hit instanceof EntityHitResult h) || !(h.getEntity() instanceof LivingEntity e)) return;
            List.copyOf(e.getActiveEffects()).forEach(i -> e.removeEffect(i.getEffect()));
            NeoForge.EVENT_BUS.post(new DispelEvent.Post(hit, by.level(), by, ctx));
        }));
    }
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("ars_nouveau", path); }
    private static void effect(String name, OnEntity on) { register(new AbstractEffect(id(name), 15, (hit, by, amp, ext, ctx) -> { if (hit instanceof EntityHitResult h && h.getEntity() instanceof LivingEntity e) on.apply(by, amp, ext, e); })); }
    public static void register(AbstractSpellPart part) { PARTS.put(part.getRegistryName(), part); }
    public static AbstractSpellPart getSpellpart(ResourceLocation id) { return PARTS.get(id); }
}
