/*
 * Keeps a global table of ailment-to-category overrides, falling back to each ailment's default
 * category. replace parses "ailment=category" entries, skips invalid ones silently, and lets later
 * duplicates win. It publishes an immutable copy through a volatile field, so readers see either
 * the whole old table or the whole new one.
 */
package com.alveto.affections.core;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public final class CategoryAssignments {
    private static volatile Map<Ailment, AilmentCategory> overrides = Map.of();

    private CategoryAssignments() {}

    public static AilmentCategory category(Ailment ailment) {
        return overrides.getOrDefault(ailment, ailment.defaultCategory());
    }

    public static void replace(Collection<? extends String> entries) {
        EnumMap<Ailment, AilmentCategory> next = new EnumMap<>(Ailment.class);
        for (String entry : entries) {
            if (!valid(entry)) continue;
            String[] parts = entry.split("=", -1);
            next.put(Ailment.parse(parts[0]), AilmentCategory.valueOf(parts[1].toUpperCase(Locale.ROOT)));
        }
        overrides = Map.copyOf(next);
    }

    /**
     * Valid means exactly one "=", a parsable ailment, a category name in any case, and phobias
     * assigned only to MENTAL; parse failures raised as IllegalArgumentException count as invalid.
     */
    public static boolean valid(Object value) {
        if (!(value instanceof String entry)) return false;
        try {
            String[] parts = entry.split("=", -1);
            if (parts.length != 2) return false;
            Ailment ailment = Ailment.parse(parts[0]);
            AilmentCategory category = AilmentCategory.valueOf(parts[1].toUpperCase(Locale.ROOT));
            return !ailment.phobia() || category == AilmentCategory.MENTAL;
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }
}
