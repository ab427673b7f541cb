/*
 * Pure predicates that gate phobia triggers on distance, line of sight, facing, timers, water
 * depth, pitch and approach speed. Callers supply the measured values.
 */
package com.alveto.affections.core;

/** Geometric tests that decide when phobia triggers apply. */
public final class FearGeometry {
    private FearGeometry() {}
    public static boolean visible(double distanceSquared, double range, boolean lineOfSight, double facingDot) {
        // A positive dot product means the target lies in front of the viewer.
        return distanceSquared <= range * range && lineOfSight && facingDot > 0.0;
    }
    public static boolean watched(double distanceSquared, boolean lineOfSight, double observerFacing) {
        // 64 is 8 squared, and the observer must face almost directly toward the target.
        return distanceSquared <= 64.0 && lineOfSight && observerFacing > 0.94;
    }
    public static boolean anticipating(boolean timerEnabled, int remaining, int interval) {
        // Anticipation covers the last fifth of the interval. With interval 100, it holds once 20
        // or fewer ticks remain.
        return timerEnabled && remaining <= interval * 0.2;
    }
    public static boolean deepWater(boolean inWater, boolean riding, int depth) {
        return inWater && !riding && depth >= 5;
    }
    public static boolean heights(float pitch, boolean reachableLedge) {
        return pitch > 25.0f && reachableLedge;
    }
    public static boolean approachingDog(double approach, double familiarity) {
        return familiarity < 1200.0 && approach > 0.005;
    }
}
