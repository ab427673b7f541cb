/*
 * Turns triggered phobias into gameplay modifiers. A phobia counts as triggered when it is active
 * and its "fear.active." value is positive. tick decrements the interrupt, hesitate and cooldown
 * counters, then may start a new disruption. The mining and hesitation checks read those counters,
 * so their results depend on tick having run.
 */
package com.alveto.affections.core;

/** Concentration, balance, mining and combat phobia effects. */
public final class PhobiaEffects {
    public static boolean triggered(AilmentState s, Ailment a) { return s.has(a) && s.value("fear.active." + a.id()) > 0.0; }
    public static boolean interrupted(AilmentState s) {
        return s.active.stream().anyMatch(Ailment::phobia) && s.value("fear.interrupt") > 0.0;
    }
    public static boolean hesitation(AilmentState s) {
        return (triggered(s, Ailment.ACROPHOBIA) || triggered(s, Ailment.PYROPHOBIA)) && s.value("fear.hesitate") > 0.0;
    }
    /** Hemophobia applies a flat attack penalty. */
    public static double attackPenalty(AilmentState s) { return triggered(s, Ailment.HEMOPHOBIA) ? -0.20 : 0.0; }
    public static float miningMultiplier(AilmentState s) {
        // An interruption stops mining entirely, and this takes priority over scopophobia's 0.75
        // multiplier.
        return interrupted(s) ? 0.0f : triggered(s, Ailment.SCOPOPHOBIA) ? 0.75f : 1.0f;
    }
    public static void tick(AilmentState s) {
        // Each positive counter drops by one per call. Because this happens first, a cooldown of 1
        // expires and a new disruption can start in the same call.
        for (String key : new String[]{"fear.interrupt", "fear.hesitate", "fear.disruptionCooldown"}) {
            if (s.value(key) > 0.0) s.value(key, s.value(key) - 1.0);
        }
        // While the cooldown is still running, no new disruption can begin.
        if (s.value("fear.disruptionCooldown") > 0.0) return;
        boolean focus = triggered(s, Ailment.ENTOMOPHOBIA) || triggered(s, Ailment.ASTRAPHOBIA)
                || triggered(s, Ailment.PHONOPHOBIA) || triggered(s, Ailment.NYCTOPHOBIA)
                || triggered(s, Ailment.SCOPOPHOBIA);
        /* While hyperacusis is on cooldown, no concentration disruption applies. */
        if (s.has(Ailment.HYPERACUSIS) && s.value("hyperacusis.cooldown") > 0.0) focus = false;
        boolean balance = triggered(s, Ailment.ACROPHOBIA) || triggered(s, Ailment.PYROPHOBIA);
        /* Rate limit to at most one short disruption every ten seconds. */
        if (focus || balance) {
            // The cooldown is 200 ticks, and an interruption or hesitation lasts 10 ticks. Focus
            // and balance can both apply at once.
            s.value("fear.disruptionCooldown", 200.0);
            if (focus) s.value("fear.interrupt", 10.0);
            if (balance) s.value("fear.hesitate", 10.0);
        }
    }
}
