/*
 * Holds stateless helpers for fear triggers. sustained keeps a tick counter in AilmentState under
 * the given key and reports when exposure has reached the threshold. reachableLedge combines a
 * distance check with caller-supplied drop, approach and fit tests.
 */
package com.alveto.affections.core;

/** Tracks sustained fear exposure and decides whether a ledge is reachable. */
public final class FearExposure {
    private FearExposure() {}
    public static boolean sustained(AilmentState state, String key, boolean exposed, int elapsed, int threshold) {
        // Exposure adds the elapsed ticks (negatives count as 0) and caps the total at the
        // threshold, while any unexposed call resets it. With threshold 40, stored 30 and elapsed
        // 20, it stores 40 and returns true.
        double ticks = exposed ? Math.min(threshold, state.value(key) + Math.max(0, elapsed)) : 0.0;
        state.value(key, ticks);
        return ticks >= threshold;
    }
    public static boolean reachableLedge(double distanceSquared, boolean loadedDrop, boolean clearApproach, boolean bodyFits) {
        // 9.0 is 3 squared, so the ledge must be within three blocks, excluding distance zero.
        return distanceSquared > 0.0 && distanceSquared <= 9.0 && loadedDrop && clearApproach && bodyFits;
    }
}
