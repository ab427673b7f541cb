/*
 * Handles HIV and AIDS treatment. Ordinary medicine calls ImmuneRules.suppress, and the relic path
 * rolls to turn AIDS back into suppressed HIV. Both paths may add medicinal dependency through the
 * state.
 */
package com.alveto.affections.core;

import java.util.random.RandomGenerator;

/** Separates HIV suppression from relic-only reversal of AIDS. */
public final class ImmuneTreatment {
    public static final String RELIC_KEY = "bhc:relic_apple";
    public enum Outcome { NO_TARGET, COOLDOWN, FAILED, SUPPRESSED, REGRESSED }

    public static Outcome attempt(AilmentState state, boolean relic, long now, Rules rules, RandomGenerator random) {
        // Using any immune medicine while dependent resets the dependency timer to one full
        // interval before the outcome is known.
        if (state.has(Ailment.DEPENDENCY)) state.dependency = state.interval(rules);
        if (!relic) {
            if (!ImmuneRules.suppress(state, rules)) return Outcome.NO_TARGET;
            state.medicinalDependency(rules, random);
            return Outcome.SUPPRESSED;
        }
        if (!state.has(Ailment.AIDS) || !rules.enabled().contains(Ailment.HIV)) return Outcome.NO_TARGET;
        if (MedicinalAttempt.remaining(state, RELIC_KEY, now) > 0L) return Outcome.COOLDOWN;
        // The one-day relic lockout is written before the roll, so a failed attempt still starts
        // the cooldown.
        state.value("medicine." + RELIC_KEY, now + MedicinalAttempt.DAY_TICKS);
        // The relic succeeds 75% of the time, and on success ImmuneRules.relic grants HIV and
        // suppresses it.
        boolean success = random.nextDouble() < 0.75;
        if (success) ImmuneRules.relic(state, rules);
        state.medicinalDependency(rules, random);
        return success ? Outcome.REGRESSED : Outcome.FAILED;
    }
}
