package com.alveto.affections.core;

import java.util.Collection;

/** Panic level bookkeeping, relief and phobia gain rules. */
public final class PanicRules {
    private PanicRules() {}
    public static final String LEVEL = "panic.level", FULL = "panic.fullTicks", COFFEE = "medicine.panicCoffeeUntil";
    /**
     * Reads always clamp, so a stored value outside 0 to 100 never leaks out.
     */
    public static double level(AilmentState s) { return Math.clamp(s.value(LEVEL), 0.0, 100.0); }
    /** Mental suppression blocks panic; adding or ticking while blocked clears it. */
    public static boolean suppressed(AilmentState s) { return s.value("category.mental.blocked") > 0.0; }
    /**
     * Mental ailments count as a source only while not suppressed.
     */
    public static boolean mentalSource(AilmentState s, Ailment a) { return !suppressed(s) && s.has(a) && a.category() == AilmentCategory.MENTAL; }
    public static void clear(AilmentState s) { s.value(LEVEL, 0.0); s.value(FULL, 0.0); }
    public static void add(AilmentState s, double amount) {
        if (suppressed(s)) { clear(s); return; }
        double value = Math.clamp(level(s) + amount, 0.0, 100.0);
        s.value(LEVEL, value);
        // The full counter restarts whenever the level drops below 100, so maximum ticks must be
        // consecutive.
        if (value < 100.0) s.value(FULL, 0.0);
    }
    /** @return true once panic has stayed at maximum for the default number of ticks. */
    public static boolean tick(AilmentState s, double gain, double relief) { return tick(s, gain, relief, 20 * 300); }
    /** Requires a configured number of consecutive maximum-panic ticks before returning true and clearing panic. */
    public static boolean tick(AilmentState s, double gain, double relief, int requiredFullTicks) {
        if (suppressed(s)) { clear(s); return false; }
        // Rates are per 20 ticks; for example, gain 3 and relief 1 add 0.1 per tick. Negative
        // inputs count as zero.
        add(s, (Math.max(0.0, gain) - Math.max(0.0, relief)) / 20.0);
        if (level(s) < 100.0) return false;
        s.value(FULL, s.value(FULL) + 1.0);
        // A required count below 1 is treated as 1.
        if (s.value(FULL) < Math.max(1, requiredFullTicks)) return false;
        // Success clears both the level and the counter.
        clear(s); return true;
    }
    public static double flowerRelief(boolean main, boolean off, boolean different) {
        // Both hands give 1.5, or 3.0 when the items differ; one hand gives 1.0.
        if (main && off) return different ? 3.0 : 1.5;
        return main || off ? 1.0 : 0.0;
    }
    /** Gain for a number of active phobias, capped at 3. */
    public static double phobiaGain(int count) { return count <= 0 ? 0.0 : Math.min(3.0, 1.0 + (count - 1) * 0.25); }
    /** Combines simultaneous phobias with strongest-plus-reduced-secondary weighting and a hard cap. */
    public static double phobiaGain(Collection<Double> rates, double secondaryWeight, double cap) {
        double strongest = 0.0, total = 0.0;
        for (double rate : rates) { double value = Math.max(0.0, rate); strongest = Math.max(strongest, value); total += value; }
        // For example, rates 2, 1 and 1 with weight 0.5 give 2 + 2 * 0.5 = 3 before the cap.
        // Negative rates count as zero.
        return Math.min(Math.max(0.0, cap), strongest + (total - strongest) * Math.max(0.0, secondaryWeight));
    }
    public static double riftChance(AilmentState s) { return riftChance(s, 0.01, 0.5); }
    /** Rift chance rises linearly with panic from the zero-panic value to the full-panic value, clamped to [0, 1]. */
    public static double riftChance(AilmentState s, double base, double max) { return Math.clamp(base + (max - base) * level(s) / 100.0, 0.0, 1.0); }
    public static void sleep(AilmentState s) {
        long active = s.active.stream().filter(a -> a.category() == AilmentCategory.MENTAL).count();
        // With no mental ailments, sleep clears panic; otherwise it adds 20 per mental ailment,
        // which add turns into a clear while suppressed.
        if (active == 0) clear(s); else add(s, 20.0 * active);
    }
    public static boolean coffee(AilmentState s, long tick) {
        // Refused when suppressed, with no panic, or within a day of last use; a refusal sets no
        // cooldown.
        if (suppressed(s) || level(s) <= 0.0 || s.value(COFFEE) > tick) return false;
        add(s, -25.0); s.value(COFFEE, tick + MedicinalAttempt.DAY_TICKS); return true;
    }
}
