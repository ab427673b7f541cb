/*
 * Rolls for seizures in 20-tick windows in which activity was seen. Activity is flagged by
 * activity or by tick's active argument. Each window resets the flag, and a flagged window has a
 * 10% chance to start an episode of random length. The episode value is only read and set here.
 */
package com.alveto.affections.core;

import java.util.random.RandomGenerator;

/** Seizure checks during activity; DAMAGE is a half-heart hit. */
public final class SeizureRules {
    public static final float DAMAGE = 1.0f;

    public static void activity(AilmentState state) {
        // Activity is ignored while an episode is running.
        if (state.has(Ailment.SEIZURES) && state.value("seizures.episode") <= 0.0) state.value("seizures.activity", 1.0);
    }

    public static boolean tick(AilmentState state, boolean active, RandomGenerator random) {
        if (!state.has(Ailment.SEIZURES)) return false;
        // A running episode clears both the activity flag and the window counter, so counting
        // starts fresh afterward.
        if (state.value("seizures.episode") > 0.0) {
            state.value("seizures.activity", 0.0); state.value("seizures.check", 0.0); return false;
        }
        if (active) activity(state);
        int ticks = (int) state.value("seizures.check") + 1;
        // Calls 1 to 19 only count. The 20th closes the window and consumes the activity flag.
        if (ticks < 20) { state.value("seizures.check", ticks); return false; }
        state.value("seizures.check", 0.0);
        boolean exposed = state.value("seizures.activity") > 0.0;
        state.value("seizures.activity", 0.0);
        if (!exposed) return false;
        state.value("seizures.rolls", state.value("seizures.rolls") + 1.0);
        // A roll of 0.10 or higher means no seizure.
        if (random.nextDouble() >= 0.10) return false;
        state.value("seizures.attacks", state.value("seizures.attacks") + 1.0);
        // Episodes last 20 times 1 to 5, giving 20 to 100.
        state.value("seizures.episode", 20.0 * (1 + random.nextInt(5)));
        return true;
    }
}
