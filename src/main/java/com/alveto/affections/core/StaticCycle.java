package com.alveto.affections.core;

public final class StaticCycle {
    public static final double MAX = 10;

    /**
     * Returns damage to apply, or negative for none. A full 60-tick crouching
     * pause ends the current static campaign.
     */
    public static double tick(AilmentState state, boolean sprinting, boolean crouching,
        double horizontalAdvance, boolean eligible, int ticks) {
        return tick(state, sprinting, crouching, horizontalAdvance, eligible, ticks, true);
    }

    /**
     * Each call is one tick. A campaign lasts the given number of ticks, and its sprint distance
     * turns into damage when it ends.
     */
    public static double tick(AilmentState state, boolean sprinting, boolean crouching,
        double horizontalAdvance, boolean eligible, int ticks, boolean onGround) {
        String p = "static_buildup.";
        // Stopping the sprint clears usedSprint, which allows the next sprint to start a new
        // campaign.
        if (!sprinting) state.value(p + "usedSprint", 0);
        state.value(p + "sprinting", sprinting ? 1 : 0);
        if (state.value(p + "left") <= 0) {
            // Only a fresh sprint can start a campaign; usedSprint stays set
            // until sprinting stops.
            if (sprinting
                && state.value(p + "usedSprint") <= 0
                && eligible
                && onGround
                && horizontalAdvance >= 0.01D) {
                state.value(p + "usedSprint", 1);
                state.value(p + "left", ticks);
                state.value(p + "distance", 0);
                state.value(p + "ground", 0);
            } else {
                return -1;
            }
        }
        if (eligible && sprinting) {
            // Negative advance is ignored, so distance never drops during a campaign.
            state.value(p + "distance",
                state.value(p + "distance") + Math.max(0, horizontalAdvance));
        }
        // This counts consecutive crouching, nearly still ticks, and any other tick resets it.
        state.value(p + "ground",
            eligible && crouching && horizontalAdvance < 0.01D
                ? state.value(p + "ground") + 1 : 0);
        if (state.value(p + "ground") >= 60) {
            // Ending the campaign here leaves usedSprint set, so a fresh sprint
            // is needed before another campaign can start.
            state.value(p + "left", 0);
            state.value(p + "distance", 0);
            return -1;
        }
        state.value(p + "left", state.value(p + "left") - 1);
        if (state.value(p + "left") > 0) return -1;
        // For example, 12 blocks sprinted gives 6 damage, and 30 blocks is capped at MAX, 10.
        double damage = Math.min(MAX, state.value(p + "distance") / 2.0D);
        state.value(p + "distance", 0);
        // usedSprint stays set after payout, so a sprint still running cannot start the next
        // campaign.
        state.value(p + "usedSprint", 1);
        // A campaign with no distance returns -1 rather than 0 damage.
        return damage > 0 ? damage : -1;
    }
}
