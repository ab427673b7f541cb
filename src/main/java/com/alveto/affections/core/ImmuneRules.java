package com.alveto.affections.core;

/** HIV/AIDS timing and treatment modifiers. */
public final class ImmuneRules {

    public static double medicineMultiplier(AilmentState s) {
        // AIDS is checked first, so it halves the chance even if HIV is also held.
        return s.has(Ailment.AIDS) ? 0.5 : s.has(Ailment.HIV) ? 0.75 : 1.0;
    }

    /** @return true only when HIV becomes AIDS. */
    public static boolean tick(AilmentState s, Rules rules) {
        if (!s.has(Ailment.HIV)) return false;
        // Suppression counts down one per tick and freezes progress until it reaches zero.
        if (s.value("hiv.suppression") > 0.0) { s.value("hiv.suppression", s.value("hiv.suppression") - 1.0); return false; }
        // Adds 1/interval per tick, so AIDS comes after three unsuppressed intervals; an interval
        // below 1 counts as 1.
        double progress = s.value("hiv.progress") + 1.0 / Math.max(1, s.interval(rules));
        s.value("hiv.progress", progress);
        // The epsilon absorbs rounding from summing fractions; true only if the grant succeeds.
        return progress >= 3.0 - 1e-9 && s.grant(Ailment.AIDS, rules);
    }

    /** Resets HIV progress and suppresses it for one interval. */
    public static boolean suppress(AilmentState s, Rules rules) {
        if (!s.has(Ailment.HIV)) return false;
        s.value("hiv.progress", 0.0);
        s.value("hiv.suppression", s.interval(rules));
        return true;
    }

    /** Grants HIV back to someone with AIDS and suppresses further progress. */
    public static boolean relic(AilmentState s, Rules rules) {
        // HIV must be enabled; the result is true only when HIV is then held, because suppress
        // checks for it.
        if (s.has(Ailment.AIDS) && rules.enabled().contains(Ailment.HIV)) {
            s.grant(Ailment.HIV, rules);
            return suppress(s, rules);
        }
        return false;
    }
}
