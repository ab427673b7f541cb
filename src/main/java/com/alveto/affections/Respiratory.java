/*
 * Handles COVID-19 on the server: it cancels item use for coughing or retching players, spreads
 * infection from nearby infected players, and runs the cough cycle. tick keeps its timers in
 * covid.exposure, covid.cough, covid.coughWait and covid.coughReady. Because coughing reads
 * covid.cough, item use stays blocked for as long as tick is counting a fit down.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCombinations;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.RespiratoryRules;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/** COVID-19 contagion and coughing, and blocking item use while coughing or retching. */
@EventBusSubscriber(modid = "afflictions_oddities")
public final class Respiratory {
    /**
     * Returns false for any non-server player. The grouping is eligible && (retching ||
     * (symptomatic && cough > 0)), so retching alone is enough.
     */
    public static boolean coughing(Player p) {
        return p instanceof ServerPlayer s && ServerEvents.eligible(p)
                && (EnvironmentalExposure.retching(s)
                || RespiratoryRules.symptomatic(StateStore.get(s)) && StateStore.get(s).value("covid.cough") > 0);
    }

    /** Cancels starting to use an item while the player is coughing or retching. */
    @SubscribeEvent
    public static void startUse(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player p && Respiratory.coughing(p)) {
            event.setCanceled(true);
        }
    }

    public static void tick(ServerPlayer p, AilmentState s) {
        if (Config.CONTAGION.get() && RespiratoryRules.susceptible(s)) {
            double chance = 0;
            boolean severe = false;
            // The box reaches three blocks along each axis, but its corners lie farther out. The
            // squared-distance test against 9 keeps only players within three blocks who are also
            // in line of sight.
            for (ServerPlayer other : p.serverLevel().getEntitiesOfClass(ServerPlayer.class,
                    p.getBoundingBox().inflate(3), e -> e != p && ServerEvents.eligible(e))) {
                if (p.distanceToSqr(other) > 9.0D || !p.hasLineOfSight(other)) continue;
                AilmentState theirs = StateStore.get(other);
                if (!RespiratoryRules.infected(theirs)) continue;
                boolean otherSevere = theirs.has(Ailment.SEVERE_COVID_19);
                double otherChance = otherSevere ? Config.SEVERE_CONTAGION_CHANCE.get() : Config.CONTAGION_CHANCE.get();
                // Only the strongest source counts, and severe follows that source. A normal case
                // at 0.05 and a severe one at 0.1 give chance 0.1 with severe true, and on equal
                // chances the first player found is kept.
                if (otherChance > chance) { chance = otherChance; severe = otherSevere; }
            }
            if (RespiratoryRules.exposure(s, chance, ServerEvents.RNG)
                    && s.grant(severe ? Ailment.SEVERE_COVID_19 : Ailment.COVID_19, Config.rules())) {
                ServerEvents.notice(p, "You caught " + (severe ? "Severe COVID-19" : "COVID-19") + '.');
                Payloads.sync(p);
            }
        } else {
            // Exposure is reset whenever contagion is off or the player is not susceptible, so an
            // earlier exposure value does not carry over.
            s.value("covid.exposure", 0);
        }
        if (!RespiratoryRules.symptomatic(s)) return;
        if (RespiratoryRules.sprint(s, p.isSprinting())) p.setSprinting(false);
        // During a fit the countdown runs and item use is stopped every tick, and no new wait
        // starts until the countdown reaches zero.
        if (s.value("covid.cough") > 0) {
            s.value("covid.cough", s.value("covid.cough") - 1);
            p.stopUsingItem();
            return;
        }
        if (s.value("covid.coughWait") > 0) {
            s.value("covid.coughWait", s.value("covid.coughWait") - 1);
            return;
        }
        boolean severe = s.has(Ailment.SEVERE_COVID_19);
        // Severe waits are 160 to 300 ticks and others 300 to 600, then integer-divided by
        // coughDivisor, so 400 with a divisor of 2 gives 200.
        int base = severe ? 160 + ServerEvents.RNG.nextInt(141) : 300 + ServerEvents.RNG.nextInt(301);
        s.value("covid.coughWait", base / AilmentCombinations.coughDivisor(s));
        /* The first elapsed wait only arms the cough; every later one starts a coughing fit. */
        if (s.value("covid.coughReady") > 0) {
            s.value("covid.cough", severe ? 20 : 10);
            p.stopUsingItem();
            ServerEvents.notice(p, "Coughing fit");
            Payloads.sync(p);
        }
        s.value("covid.coughReady", 1);
    }
}
