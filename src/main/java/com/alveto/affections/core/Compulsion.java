/*
 * Scores OCD compulsion tasks through the shared values map. The helpers for each task kind
 * advance ocd.progress, and tick, called once per tick, compares that progress with ocd.target
 * while counting down ocd.left.
 */
package com.alveto.affections.core;

public final class Compulsion {
    public enum Outcome { ACTIVE, COMPLETE, FAILED }

    public static Outcome tick(AilmentState state, boolean countTask) {
        double progress = state.value("ocd.progress");
        double target = state.value("ocd.target");
        // Overshooting fails at once; reaching the target completes, but count tasks wait 60 grace
        // ticks, during which further counting can still overshoot.
        if (progress > target) return Outcome.FAILED;
        if (progress == target) {
            if (!countTask) return Outcome.COMPLETE;
            state.value("ocd.grace", state.value("ocd.grace") + 1);
            if (state.value("ocd.grace") >= 60) return Outcome.COMPLETE;
        }
        state.value("ocd.left", state.value("ocd.left") - 1);
        if (state.value("ocd.left") <= 0) {
            return progress == target ? Outcome.COMPLETE : Outcome.FAILED;
        }
        return Outcome.ACTIVE;
    }

    public static void duration(AilmentState state, boolean continuous) {
        state.value("ocd.progress", continuous ? state.value("ocd.progress") + 1 : 0);
    }

    public static void direction(AilmentState state, float yaw) {
        int index = (int) state.value("ocd.progress");
        float[] targets = {180, -90, 0, 90};
        if (index >= targets.length) return;
        // Wraps the difference into the range -180 to 180: yaw -170 against target 180 gives -350,
        // then 10, which is within the 30-degree tolerance.
        float difference = (yaw - targets[index]) % 360;
        if (difference >= 180) difference -= 360;
        if (difference < -180) difference += 360;
        if (Math.abs(difference) <= 30) state.value("ocd.progress", index + 1);
    }

    public static void familiar(AilmentState state, boolean holding) {
        // After 100 held ticks, letting go counts as completion.
        if (state.value("ocd.held") >= 100) {
            if (!holding) state.value("ocd.progress", 1);
        } else state.value("ocd.held", holding ? state.value("ocd.held") + 1 : 0);
    }

    public static boolean even(boolean matches, int count) {
        return matches && count > 0 && count % 2 == 0;
    }

    public static void selection(AilmentState state, int selected, int wanted) {
        // Counts only switching onto the wanted slot, not staying on it.
        if (selected == wanted && state.value("ocd.lastSlot") != wanted) {
            state.value("ocd.progress", state.value("ocd.progress") + 1);
        }
        state.value("ocd.lastSlot", selected);
    }

    public static void pattern(AilmentState state, String action) {
        int progress = (int) state.value("ocd.progress");
        // A crouch, then a jump, then further crouches each advance progress; a wrong crouch
        // restarts at 1, and any other wrong action restarts at 0.
        String expected = progress == 1 ? "jump" : "crouch";
        state.value("ocd.progress", expected.equals(action) ? progress + 1 : action.equals("crouch") ? 1 : 0);
    }
}
