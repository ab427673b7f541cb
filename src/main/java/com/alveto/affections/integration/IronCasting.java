/*
 * Connects Iron's Spells to the affliction system. The listeners cancel a player's pre-cast while
 * casting is blocked and report each player's cast to PhobiaAdapters. cleanse turns a player's
 * cleanse on another player into a treatment attempt, hasCleanse tests items for that spell, and
 * cancel stops an ongoing cast. collect gathers involuntary casts from an item's active spells.
 * cast repeats the usual cast checks and pre-cast steps before casting with the command source.
 */
package com.alveto.affections.integration;

import com.alveto.affections.MuteActions;
import com.alveto.affections.Treatments;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

/** Iron's Spells hooks; involuntary casts are limited to a fixed spell list. */
public final class IronCasting {
    private static final Set<String> SAFE = Set.of(
        "irons_spellbooks:firebolt", "irons_spellbooks:fireball",
        "irons_spellbooks:icicle", "irons_spellbooks:heal",
        "irons_spellbooks:lightning_bolt", "irons_spellbooks:magic_missile",
        "irons_spellbooks:poison_arrow");

    /**
     * Unlike ArsCasting, witness is registered at default priority and does not look at
     * cancellation.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(IronCasting::before);
        NeoForge.EVENT_BUS.addListener(IronCasting::witness);
    }

    private static void witness(SpellOnCastEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) PhobiaAdapters.witnessedCast(p);
    }

    private static void before(SpellPreCastEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && MuteActions.castingBlocked(p)) {
            event.setCanceled(true);
        }
    }

    /**
     * Counts a cleanse from a player on another player, where Iron's would
     * heal the target, as a treatment attempt.
     */
    public static void cleanse(LivingEntity caster, LivingEntity target) {
        // Self-casts, casts by blocked players and non-player targets give no attempt.
        if (caster instanceof ServerPlayer p && !MuteActions.castingBlocked(p)
            && target instanceof ServerPlayer recipient && recipient != caster
            && Utils.shouldHealEntity(caster, target)) {
            Treatments.attempt(recipient, "spell/irons_spellbooks:cleanse", false, 0.75D);
        }
    }

    public static boolean hasCleanse(ItemStack stack) {
        // An item that is not a spell container is false; only its active spells are searched for
        // the cleanse id.
        return ISpellContainer.isSpellContainer(stack)
            && ISpellContainer.get(stack).getActiveSpells().stream()
                .anyMatch(slot -> slot.getSpell().getSpellId()
                    .equals("irons_spellbooks:cleanse"));
    }

    /** Cancels the player's current cast, if any. */
    public static void cancel(ServerPlayer p) {
        // Does nothing when no cast is in progress.
        if (MagicData.getPlayerMagicData(p).isCasting()) Utils.serverSideCancelCast(p);
    }

    public static void collect(ServerPlayer p, ItemStack stack, List<Runnable> candidates) {
        if (!ISpellContainer.isSpellContainer(stack)) return;
        for (SpellSlot slot : ISpellContainer.get(stack).getActiveSpells()) {
            AbstractSpell spell = slot.getSpell();
            int level = slot.getLevel();
            // Disabled spells and those with recasts still counting for this player at this level
            // are skipped; the level is captured with the spell for the later cast.
            if (SAFE.contains(spell.getSpellId()) && spell.isEnabled()
                && spell.getRecastCount(level, p) <= 0) {
                candidates.add(() -> cast(p, spell, level));
            }
        }
    }

    private static void cast(ServerPlayer p, AbstractSpell spell, int level) {
        // The Runnable may run after collect, so the block is checked again when the cast actually
        // happens.
        if (MuteActions.castingBlocked(p)) return;
        // The player's additional cast data is restored once the cast is done.
        MagicData data = MagicData.getPlayerMagicData(p);
        // An ongoing cast, or a pending recast of this same spell, leaves the player alone.
        if (data.isCasting() || data.getPlayerRecasts().hasRecastForSpell(spell.getSpellId())) return;
        // Permission is asked with CastSource.COMMAND, the same source the cast itself uses.
        if (!spell.canBeCastedBy(level, CastSource.COMMAND, data, p).isSuccess()) return;

        // Saved before the pre-cast steps, so the finally block restores it after any change, on
        // every return inside the try and on exceptions.
        ICastData previous = data.getAdditionalCastData();
        try {
            if (!spell.checkPreCastConditions(p.level(), level, p, data)) return;
            // Posting a SpellPreCastEvent lets the before listener and any other listener still
            // cancel this cast.
            if (NeoForge.EVENT_BUS.post(new SpellPreCastEvent(p, spell.getSpellId(),
                level, spell.getSchoolType(), CastSource.COMMAND)).isCanceled()) return;
            spell.onServerPreCast(p.level(), level, p, data);
            spell.castSpell(p.level(), level, p, CastSource.COMMAND, false);
            // SpellOnCastEvent is not posted for these casts.
        } finally {
            data.setAdditionalCastData(previous);
        }
    }
}
