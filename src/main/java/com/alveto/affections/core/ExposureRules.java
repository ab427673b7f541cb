package com.alveto.affections.core;

/** Counts sustained water, rain and oil exposure until it causes pneumonia or oil poisoning. */
public final class ExposureRules {
    public int waterTicks, rainTicks, oilTicks;

    public record Result(boolean pneumonia, boolean oilPoisoning) { }

    public Result tick(boolean water, boolean fullArmor, boolean rain, boolean helmet, boolean oil, boolean pneumonia, boolean poisoned) {
        waterTicks = water && !fullArmor && !pneumonia ? waterTicks + 1 : 0;
        rainTicks = rain && !helmet && !pneumonia ? rainTicks + 1 : 0;
        oilTicks = oil && !poisoned ? oilTicks + 1 : 0;
        // Counters must pass 200, so the 201st consecutive exposed tick triggers. Either lung
        // source then resets both lung counters.
        boolean lung = waterTicks > 200 || rainTicks > 200;
        boolean toxic = oilTicks > 200;
        if (lung) { waterTicks = 0; rainTicks = 0; }
        if (toxic) oilTicks = 0;
        return new Result(lung, toxic);
    }

    /**
     * Negative maximum health counts as zero, so 20 health gives 0.4 damage.
     */
    public static float oilDamage(float maximumHealth) {
        return Math.max(0.0f, maximumHealth) * 0.02f;
    }
}
