/*
 * Drives involuntary spell casting for Tourettes and registers the magic hooks for whichever of
 * Ars Nouveau and Iron's Spells are installed. tick counts down a per-player cast wait kept in
 * AilmentState. When the wait is spent, it draws a new one and, unless casting is blocked, runs
 * one random candidate from all casts that ArsCasting and IronCasting collect from the player's
 * gear.
 */
package com.alveto.affections.integration;

import com.alveto.affections.Config;
import com.alveto.affections.MentalEpisodes;
import com.alveto.affections.MuteActions;
import com.alveto.affections.ServerEvents;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class MagicAdapters {
    public static void register() {
        if (ModList.get().isLoaded("ars_nouveau")) ArsCasting.register();
        if (ModList.get().isLoaded("irons_spellbooks")) IronCasting.register();
    }

    /**
     * Collects the hands, the armor slots and, when Curios is loaded, curio items; empty hand and
     * armor stacks stay in the list.
     */
    public static List<ItemStack> gear(ServerPlayer p) {
        var items = new ArrayList<ItemStack>();
        items.add(p.getMainHandItem());
        items.add(p.getOffhandItem());
        p.getArmorSlots().forEach(items::add);
        if (ModList.get().isLoaded("curios")) items.addAll(CurioAccess.gear(p));
        return items;
    }

    public static void tick(ServerPlayer p, AilmentState s) {
        if (!s.has(Ailment.TOURETTES)) return;
        // During a compulsion episode or with a screen open, the cast wait
        // is paused rather than counted down.
        if (s.value("aggressive_compulsion.episode") > 0
            || s.value("precipice_compulsion.episode") > 0
            || MentalEpisodes.screenOpen(p)) return;
        double wait = s.value("tourettes.castWait");
        if (wait > 0) {
            s.value("tourettes.castWait", wait - 1);
            return;
        }
        int min = Config.CAST_MIN.get();
        // max is raised to min when configured lower, so the range is never empty: with min 100
        // and max 40 every wait is 100.
        int max = Math.max(min, Config.CAST_MAX.get());
        // nextInt excludes its bound, so min 20 and max 60 give a wait from 20 to 60 inclusive.
        s.value("tourettes.castWait", min + ServerEvents.RNG.nextInt(max - min + 1));
        // The first arrival only seeds the wait instead of casting immediately.
        if (wait == 0 && !s.texts.containsKey("tourettes.initialized")) {
            s.texts.put("tourettes.initialized", "yes");
            return;
        }
        if (MuteActions.castingBlocked(p)) return;

        var candidates = new ArrayList<Runnable>();
        for (ItemStack stack : gear(p)) {
            if (ModList.get().isLoaded("ars_nouveau")) ArsCasting.collect(p, stack, candidates);
            if (ModList.get().isLoaded("irons_spellbooks")) IronCasting.collect(p, stack, candidates);
        }
        // At most one cast per expiry; with no candidates nothing is cast, and the new wait still
        // stands.
        if (!candidates.isEmpty()) candidates.get(ServerEvents.RNG.nextInt(candidates.size())).run();
    }
}
