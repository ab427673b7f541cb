/*
 * Counts each enabled-to-disabled switch of a category as a new generation, capped at
 * Integer.MAX_VALUE.
 */
package com.alveto.affections.core;

public final class CategoryEpoch {
    private CategoryEpoch() {}

    public static int transition(boolean wasEnabled, boolean enabled, int generation) {
        return wasEnabled && !enabled ? Math.min(Integer.MAX_VALUE - 1, generation) + 1 : generation;
    }

    public static void apply(AilmentState state, AilmentCategory category, boolean blocked, int generation) {
        String key = "category." + category.id() + ".generation";
        // A newer generation forces one full block, clearing the category's ailments, before the
        // current flag is applied.
        if (state.value(key) < generation) {
            state.blockCategory(category, true);
            state.value(key, generation);
        }
        state.blockCategory(category, blocked);
    }
}
