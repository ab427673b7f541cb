/*
 * Handles medicine use with a base chance, an immune penalty and a per-item lockout. The lockout
 * is stored as an unlock tick under "medicine." plus the item key. attempt checks for a target,
 * then checks the lockout, then records the new lockout, then rolls. Success hands the cure choice
 * to state.medicine.
 */
package com.alveto.affections.core;

import java.util.random.RandomGenerator;

/** Chance-based medicine use with a daily cooldown per item. */
public final class MedicinalAttempt {
    public static final long DAY_TICKS = 24_000L;

    public enum Outcome { NO_TARGET, COOLDOWN, FAILED, CURED }
    public record Result(Outcome outcome, Ailment cured) {}

    /** Clamped base chance, weakened by HIV or AIDS. */
    public static double effectiveChance(AilmentState state, double base) {
        // For example, a base of 0.9 clamps to 0.75; HIV multiplies it by 0.75 to give 0.5625, and
        // AIDS by 0.5 to give 0.375.
        return Math.clamp(base, 0.25, 0.75) * ImmuneRules.medicineMultiplier(state);
    }

    /** Remaining daily lockout for one medicine item, never negative. */
    public static long remaining(AilmentState state, String item, long now) {
        // The stored unlock tick minus now, floored at zero.
        return Math.max(0L, (long) state.value("medicine." + item) - now);
    }

    public static Result attempt(AilmentState state, String item, boolean coffee, double chance, long now, Rules rules, RandomGenerator random) {
        if (state.has(Ailment.DEPENDENCY)) state.dependency = state.interval(rules);
        // Coffee targets only intoxication; any other item needs at least one curable active
        // ailment.
        boolean target = coffee ? state.has(Ailment.INTOXICATED) : state.active.stream().anyMatch(Ailment::curable);
        if (!target) return new Result(Outcome.NO_TARGET, null);
        if (remaining(state, item, now) > 0L) return new Result(Outcome.COOLDOWN, null);
        // The day-long lockout starts before the roll, so failures consume it too.
        state.value("medicine." + item, now + DAY_TICKS);
        // Only a failed roll adds medicinal dependency here; the cure path leaves that to
        // state.medicine.
        if (random.nextDouble() >= effectiveChance(state, chance)) {
            state.medicinalDependency(rules, random);
            return new Result(Outcome.FAILED, null);
        }
        return new Result(Outcome.CURED, state.medicine(coffee, rules, random));
    }
}
