/*
 * Connects Ars Nouveau spells to the affliction system. register adds three listeners. before
 * cancels a player's cast while casting is blocked, witness reports casts that survived to
 * PhobiaAdapters, and dispel turns a player's Dispel hitting another player into a treatment
 * attempt. A cast counts as a player's only when it has no casting tile. collect offers each
 * allowed spell on an item as a Runnable that later casts it through FreeResolver, and hasDispel
 * and manualEnchant answer item and tile queries.
 */
package com.alveto.affections.integration;

import com.hollingsworth.arsnouveau.api.event.DispelEvent;
import com.hollingsworth.arsnouveau.api.event.SpellCastEvent;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellCaster;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.crafting.recipes.EnchantmentRecipe;
import com.hollingsworth.arsnouveau.common.crafting.recipes.ReactiveEnchantmentRecipe;
import com.hollingsworth.arsnouveau.setup.registry.DataComponentRegistry;
import com.alveto.affections.MuteActions;
import com.alveto.affections.Treatments;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;

public final class ArsCasting {
    /**
     * Component paths, under the ars_nouveau namespace, that a spell may contain to be cast
     * involuntarily through collect.
     */
    private static final Set<String> PARTS = Set.of("self", "touch", "projectile",
        "harm", "heal", "ignite", "freeze", "knockback", "leap", "light", "amplify",
        "dampen", "extend_time", "pierce", "accelerate", "decelerate", "aoe",
        "sensitive", "gravity");

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ArsCasting::before);
        NeoForge.EVENT_BUS.addListener(ArsCasting::dispel);
        // Witness phobia reactions run late, but only after the cast survived gating.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ArsCasting::witness);
    }

    private static void dispel(DispelEvent.Post event) {
        // A player-cast Dispel hitting another player counts as a cleanse
        // attempt; the event itself is left alone.
        if (event.context.castingTile == null && event.shooter instanceof ServerPlayer caster
            && !MuteActions.castingBlocked(caster)
            && event.rayTraceResult instanceof EntityHitResult hit
            && hit.getEntity() instanceof ServerPlayer recipient && recipient != caster) {
            Treatments.attempt(recipient, "spell/ars_nouveau:dispel", false, 0.5D);
        }
    }

    private static void witness(SpellCastEvent event) {
        if (!event.isCanceled() && event.context.castingTile == null
            && event.getEntity() instanceof ServerPlayer p) {
            PhobiaAdapters.witnessedCast(p);
        }
    }

    /**
     * Registered at default priority, so this cancellation is already set when witness, registered
     * at LOWEST, reads isCanceled.
     */
    private static void before(SpellCastEvent event) {
        if (event.context.castingTile == null && event.getEntity() instanceof ServerPlayer p
            && MuteActions.castingBlocked(p)) {
            event.setCanceled(true);
        }
    }

    public static boolean hasDispel(ItemStack stack) {
        // An item without the spell caster component yields false; otherwise every spell slot is
        // scanned, and any part whose registry name is ars_nouveau:dispel makes it true.
        SpellCaster caster = stack.get(DataComponentRegistry.SPELL_CASTER.get());
        return caster != null && caster.getSpells().slots().values().stream()
            .anyMatch(spell -> spell.unsafeList().stream()
                .anyMatch(part -> part.getRegistryName().toString().equals("ars_nouveau:dispel")));
    }

    public static boolean manualEnchant(BlockEntity tile, ItemStack stack, Player p) {
        // A missing tile or empty stack answers false before any reflection is attempted.
        if (tile == null || stack.isEmpty()) return false;
        try {
            // The tile's recipe lookup is called reflectively.
            Object recipe = tile.getClass()
                .getMethod("getRecipe", ItemStack.class, Player.class)
                .invoke(tile, stack, p);
            // Only the two enchanting recipe types count; any other object, including a null
            // recipe, gives false.
            return recipe instanceof EnchantmentRecipe || recipe instanceof ReactiveEnchantmentRecipe;
        } catch (ReflectiveOperationException failure) {
            // A tile that cannot report its recipe is treated as manual enchanting.
            return true;
        }
    }

    public static void collect(ServerPlayer p, ItemStack stack, List<Runnable> candidates) {
        SpellCaster caster = stack.get(DataComponentRegistry.SPELL_CASTER.get());
        if (caster == null) return;
        for (Spell spell : caster.getSpells().slots().values()) {
            // noneMatch over the negated test means every part must be enabled, belong to the
            // ars_nouveau namespace and have its path in PARTS; one disabled or foreign part
            // excludes the whole spell.
            if (spell.isValid() && spell.unsafeList().stream().noneMatch(part ->
                !part.isEnabled() || !part.getRegistryName().getNamespace().equals("ars_nouveau")
                    || !PARTS.contains(part.getRegistryName().getPath()))) {
                candidates.add(() -> {
                    // The Runnable may run after collect returns, so the casting block is checked
                    // again at run time.
                    if (MuteActions.castingBlocked(p)) return;
                    // The resolver receives a copy of the stack, not the held item itself.
                    ItemStack tool = stack.copy();
                    new FreeResolver(SpellContext.fromEntity(spell, p, tool))
                        .withSilent(true).onCast(tool, p.level());
                });
            }
        }
    }

    /**
     * Resolver for involuntary casts: the spell executes without checking
     * or spending mana.
     */
    private static final class FreeResolver extends SpellResolver {
        FreeResolver(SpellContext context) { super(context); }
        /**
         * Both mana hooks are overridden, so the cast neither checks nor spends the caster's mana.
         */
        @Override protected boolean enoughMana(LivingEntity caster) { return true; }
        @Override public void expendMana() { }
        /**
         * Returns another FreeResolver, so any resolver created from this one also skips mana.
         */
        @Override public SpellResolver getNewResolver(SpellContext context) {
            return new FreeResolver(context);
        }
    }
}
