/*
 * Decides whether a sleep counts: every flag must allow it, the start time, reduced into one day
 * with floorMod so negative or multi-day values still land in range, must be at or after tick
 * 12,542, and the absolute end must be later than the start and fall within the first 1,000 ticks
 * of its day.
 */
package com.alveto.affections.core;

/** True only for a successful night that crossed the wake boundary. */
public final class SleepQualification {
    public static boolean qualifies(
            long startDayTime,
            long endDayTime,
            boolean sleepCapable,
            boolean sleptLongEnough,
            boolean insomnia,
            boolean narcolepsyEpisode) {
        final long bedTime = 12_542L;
        long start = Math.floorMod(startDayTime, MedicinalAttempt.DAY_TICKS);
        return sleepCapable
                && sleptLongEnough
                && !insomnia
                && !narcolepsyEpisode
                && start >= bedTime
                && start < MedicinalAttempt.DAY_TICKS
                && endDayTime > startDayTime
                && Math.floorMod(endDayTime, MedicinalAttempt.DAY_TICKS) <= 1_000L;
    }
}
