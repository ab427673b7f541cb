/*
 * Runs COVID-19 infection in AilmentState under "covid." keys. initialize and recovered wipe those
 * keys. tick moves through immunity decay, incubation, progression, a single severity roll and
 * recovery. exposure counts proximity ticks before a transmission roll, and sprint handles
 * breathlessness. Times based on progress are measured in intervals, while incubation, exposure,
 * sprint and rest counters are in raw ticks.
 */
package com.alveto.affections.core;

import java.util.random.RandomGenerator;

/** COVID-19 progression, stamina, and exposure rules. */
public final class RespiratoryRules {
    public enum Change { NONE, SEVERE, RECOVERED }
    public static boolean disease(Ailment a) { return a == Ailment.COVID_19 || a == Ailment.SEVERE_COVID_19; }
    public static boolean infected(AilmentState s) { return s.has(Ailment.COVID_19) || s.has(Ailment.SEVERE_COVID_19); }
    /**
     * Symptoms begin only once incubation has counted down to exactly zero.
     */
    public static boolean symptomatic(AilmentState s) { return infected(s) && s.value("covid.incubation") == 0.0; }
    public static boolean susceptible(AilmentState s) { return !infected(s) && s.value("covid.immunity") <= 0.0; }
    public static void initialize(AilmentState s, boolean startContagious) {
        // Clearing every covid key starts a clean infection. An incubation of -1 marks a duration
        // that tick has not yet rolled.
        s.values.keySet().removeIf(k -> k.startsWith("covid."));
        s.value("covid.incubation", startContagious ? 0.0 : -1.0);
    }
    public static void recovered(AilmentState s) {
        s.values.keySet().removeIf(k -> k.startsWith("covid."));
        // Immunity of 3.0 shrinks by one interval fraction per tick, so it lasts three intervals.
        s.value("covid.immunity", 3.0);
    }
    /** One tick advances immunity, incubation, progression, and bounded severity. */
    public static Change tick(AilmentState s, Rules rules, RandomGenerator r) {
        // Each tick adds 1/interval, so a progress of 1.0 equals one interval; intervals below 1
        // are treated as 1.
        double step = 1.0 / Math.max(1, s.interval(rules));
        if (!infected(s)) {
            if (s.value("covid.immunity") > 0.0) s.value("covid.immunity", Math.max(0.0, s.value("covid.immunity") - step));
            return Change.NONE;
        }
        // The incubation length is rolled once, at 20 times 30 to 60, giving 600 to 1200 ticks.
        if (s.value("covid.incubation") < 0.0) s.value("covid.incubation", 20 * (30 + r.nextInt(31)));
        if (s.value("covid.incubation") > 0.0) {
            s.value("covid.incubation", s.value("covid.incubation") - 1.0);
            return Change.NONE;
        }
        double progress = s.value("covid.progress") + step;
        s.value("covid.progress", progress);
        // After one interval of progress, mild COVID gets a single severity roll, and the flag
        // prevents any repeat. When the severe grant succeeds, the method returns before checking
        // recovery.
        if (s.has(Ailment.COVID_19) && progress >= 1.0 - 1e-9 && s.value("covid.severityChecked") == 0.0) {
            s.value("covid.severityChecked", 1.0);
            if (r.nextDouble() < AilmentCombinations.severeChance(s) && s.grant(Ailment.SEVERE_COVID_19, rules)) return Change.SEVERE;
        }
        // The 1e-9 tolerance lets repeatedly added fractions reach the recovery threshold despite
        // rounding.
        if (progress >= AilmentCombinations.recoveryCycles(s) - 1e-9) {
            s.remove(s.has(Ailment.SEVERE_COVID_19) ? Ailment.SEVERE_COVID_19 : Ailment.COVID_19);
            return Change.RECOVERED;
        }
        return Change.NONE;
    }
    /** A person accumulates 100 server ticks (five seconds) of proximity before one transmission check. */
    public static boolean exposure(AilmentState s, double chance, RandomGenerator r) {
        // Any call while the person is not susceptible, or with a chance of zero or less, resets
        // the proximity counter.
        if (!susceptible(s) || chance <= 0.0) {
            s.value("covid.exposure", 0.0);
            return false;
        }
        // Calls 1 to 99 only count. On the 100th, the counter resets and one transmission roll is
        // made.
        int ticks = (int) s.value("covid.exposure") + 1;
        if (ticks < 100) { s.value("covid.exposure", ticks); return false; }
        s.value("covid.exposure", 0.0);
        return r.nextDouble() < chance;
    }
    /** @return true while breathlessness has canceled sprinting. */
    public static boolean sprint(AilmentState s, boolean sprinting) {
        if (!symptomatic(s)) return false;
        // While rest ticks remain, sprinting stays canceled and the counter only counts down.
        if (s.value("covid.rest") > 0.0) { s.value("covid.rest", s.value("covid.rest") - 1.0); return true; }
        // Sprinting builds the counter, and each tick spent not sprinting removes one.
        double value = sprinting ? s.value("covid.sprint") + 1.0 : Math.max(0.0, s.value("covid.sprint") - 1.0);
        if (value >= AilmentCombinations.sprintLimit(s)) {
            s.value("covid.sprint", 0.0);
            // Hitting the limit forces a rest of 100 ticks when severe and 60 otherwise.
            s.value("covid.rest", s.has(Ailment.SEVERE_COVID_19) ? 100.0 : 60.0);
            return true;
        }
        s.value("covid.sprint", value); return false;
    }
}
