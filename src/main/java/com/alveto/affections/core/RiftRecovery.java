/*
 * Keeps pending rift-return data in AilmentState under "riftReturn." keys. A return is pending
 * while a dimension text exists. due decides when a return may be tried, failed schedules a retry
 * with growing delays, and clear removes every such value and text.
 */
package com.alveto.affections.core;

/** Stores dimension-return intent independently from the timed rift effect. */
public final class RiftRecovery {
    public static final String PREFIX = "riftReturn.";
    private RiftRecovery() {}
    public static boolean pending(AilmentState s) { return s.texts.containsKey("riftReturn.dimension"); }
    public static boolean due(AilmentState s, boolean active, long now) {
        if (!pending(s)) return false;
        // The remaining countdown drops by one only on ticks when active is true, and never goes
        // below zero.
        if (active) s.value("riftReturn.left", Math.max(0.0, s.value("riftReturn.left") - 1.0));
        // A return is due once the rift ailment is gone or its countdown has run out, and only if
        // the retry time has been reached.
        return (!s.has(Ailment.DISSOCIATIVE_RIFT) || s.value("riftReturn.left") <= 0.0)
                && now >= s.value("riftReturn.retryAt");
    }
    public static void failed(AilmentState s, long now) {
        int attempts = Math.min(5, (int) s.value("riftReturn.attempts") + 1);
        s.value("riftReturn.attempts", attempts);
        // Retry delays are 20, 40, 80 and 160 ticks. From the fifth attempt on, 320 is capped to
        // 200, and attempts stop counting at 5.
        s.value("riftReturn.retryAt", now + Math.min(200, 20 * (1 << (attempts - 1))));
    }
    public static void clear(AilmentState s) {
        s.values.keySet().removeIf(k -> k.startsWith(PREFIX));
        s.texts.keySet().removeIf(k -> k.startsWith(PREFIX));
    }
}
