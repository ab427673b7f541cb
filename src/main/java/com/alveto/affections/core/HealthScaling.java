package com.alveto.affections.core;

/** Converts lost legacy health into a bounded cancer reduction fraction. */
public final class HealthScaling {
    private HealthScaling() {
    }

    public static double cancerReduction(double legacyLost) {
        // Twenty lost is 1.0 before the cap of 0.7; for example, 10 lost gives 0.5.
        return Math.clamp(legacyLost / 20.0, 0.0, 0.7);
    }
}
