package com.alveto.affections.core;

/** Derives HUD opacity from idle time without another player-owned setting. */
public final class PanicVisibility {
    private PanicVisibility() {}
    public static double opacity(int idleTicks, boolean reducedMotion) {
        if (idleTicks <= 100) return 1.0;
        // Fully visible for 100 idle ticks, then fades linearly to 0 at 110; reduced motion hides
        // it at once.
        return reducedMotion ? 0.0 : Math.clamp((110 - idleTicks) / 10.0, 0.0, 1.0);
    }
}
