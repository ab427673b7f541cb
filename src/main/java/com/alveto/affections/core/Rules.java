/*
 * Holds timing, chance and ailment-set settings that are passed to the rule classes. The
 * seven-argument constructor fills the minimum interval with the interval itself. defaults builds
 * a fixed baseline.
 */
package com.alveto.affections.core;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/** Immutable gameplay inputs. */
public record Rules(int interval, int intoxication, int dependency, double fermentationChance,
                    double dependencyChance, Set<Ailment> enabled, Set<Ailment> pool, int minimumInterval) {
    /**
     * Without an explicit minimum, the minimum interval equals the interval.
     */
    public Rules(int interval, int intoxication, int dependency, double fermentationChance,
                 double dependencyChance, Set<Ailment> enabled, Set<Ailment> pool) {
        this(interval, intoxication, dependency, fermentationChance, dependencyChance,
                enabled, pool, interval);
    }

    public static Rules defaults() {
        // The defaults enable every ailment but pool only the ones marked timed. The interval is
        // 18000 ticks and the minimum is 2400.
        return new Rules(18000, 6000, 12000, 0.10, 0.05, Set.of(Ailment.values()),
                Arrays.stream(Ailment.values()).filter(a -> a.timed)
                        .collect(Collectors.toUnmodifiableSet()), 2400);
    }
}
