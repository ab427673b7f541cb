/*
 * Resolves a return destination from four suppliers in a fixed order. Each supplier is called only
 * if the previous one gave null, and the world-spawn result is returned as-is.
 */
package com.alveto.affections.core;

import java.util.function.Supplier;

/** Tries original, nearby, respawn, and world-spawn destinations in order. */
public final class ReturnFallbacks {
    private ReturnFallbacks() {}
    public static <T> T choose(Supplier<T> original, Supplier<T> nearby, Supplier<T> respawn, Supplier<T> worldSpawn) {
        T result = original.get();
        if (result != null) return result;
        result = nearby.get();
        if (result != null) return result;
        result = respawn.get();
        return result != null ? result : worldSpawn.get();
    }
}
