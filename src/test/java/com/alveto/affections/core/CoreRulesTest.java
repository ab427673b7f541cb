/*
 * Drives AilmentState through grants, timed ticks, medicine attempts, nights of sleep and death
 * against the default Rules, and checks the active ailments and counters left behind. Each chance
 * check gets a fixed roll, so every outcome repeats from run to run. Tests set public fields such
 * as next or dependency directly to put a state just before the event under test.
 */
package com.alveto.affections.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.Set;
import java.util.random.RandomGenerator;

import org.junit.jupiter.api.Test;

class CoreRulesTest {
    /** Every roll answers the same fraction, so outcomes are fixed. */
    static RandomGenerator roll(double d) {
        // Only nextLong is abstract in RandomGenerator, so nextDouble and nextInt(bound) are
        // overridden as well to make both follow the fixed fraction; for example,
        // roll(0.3).nextInt(10) gives (int) 3.0 = 3.
        return new RandomGenerator() {
            public long nextLong() { return 0L; }
            public double nextDouble() { return d; }
            public int nextInt(int bound) { return (int) (d * bound); }
        };
    }
    final Rules rules = Rules.defaults();

    @Test void grantExclusions() {
        AilmentState s = new AilmentState();
        assertTrue(s.grant(Ailment.HIV, rules));
        assertTrue(s.grant(Ailment.AIDS, rules));
        assertEquals(Set.of(Ailment.AIDS), s.active);
        s.grant(Ailment.ANOREXIA, rules); s.grant(Ailment.SEVERE_ANOREXIA, rules);
        assertFalse(s.has(Ailment.ANOREXIA)); assertEquals(18, s.removedSlots());
        s.grant(Ailment.WITHDRAWAL, rules);
        assertFalse(s.grant(Ailment.DEPENDENCY, rules));
        // These Rules use EnumSet.complementOf to take every Ailment except BLIND, along with the
        // default pool, so a fresh state must refuse BLIND.
        Rules noBlind = new Rules(18000, 6000, 12000, 0.1, 0.05, EnumSet.complementOf(EnumSet.of(Ailment.BLIND)), rules.pool());
        assertFalse(new AilmentState().grant(Ailment.BLIND, noBlind));
        s.blockCategory(Ailment.BLIND.category(), true);
        // Blocking BLIND's category is expected to refuse BLIND and to leave no ailment of that
        // category active.
        assertFalse(s.grant(Ailment.BLIND, rules));
        assertTrue(s.active.stream().noneMatch(a -> a.category() == Ailment.BLIND.category()));
    }

    @Test void tickGrantsAndHelmetBlocks() {
        AilmentState s = new AilmentState(); s.next = 1;
        // With next at 1 and a true first argument, this tick is expected to grant a timed ailment
        // and set next above zero.
        Ailment got = s.tick(true, false, rules, roll(0.3));
        assertNotNull(got); assertTrue(s.has(got) && got.timed);
        assertTrue(s.next > 0);
        AilmentState h = new AilmentState(); h.next = 1;
        assertNull(h.tick(true, true, rules, roll(0.3)));
        assertTrue(h.helmetBlocked); assertTrue(h.active.isEmpty());
        AilmentState ineligible = new AilmentState(); ineligible.next = 1;
        // A false first argument is expected to grant nothing and leave next at 1.
        assertNull(ineligible.tick(false, false, rules, roll(0.3))); assertEquals(1, ineligible.next);
        AilmentState aids = new AilmentState(); aids.grant(Ailment.AIDS, rules); aids.next = 1;
        Ailment first = aids.tick(true, false, rules, roll(0.3));
        // An AIDS holder is expected to get a second, different ailment in the same tick, recorded
        // in secondGranted.
        assertNotNull(aids.secondGranted); assertNotEquals(first, aids.secondGranted);
    }

    @Test void medicineCooldownChanceAndDependency() {
        AilmentState s = new AilmentState(); s.grant(Ailment.BLIND, rules);
        // A chance of 0.5 against a roll of 0.6 fails. The attempt at time 100 with roll 0 is then
        // refused as COOLDOWN, and the one at DAY_TICKS succeeds.
        assertEquals(MedicinalAttempt.Outcome.FAILED, MedicinalAttempt.attempt(s, "minecraft:apple", false, 0.5, 0, rules, roll(0.6)).outcome());
        assertEquals(MedicinalAttempt.Outcome.COOLDOWN, MedicinalAttempt.attempt(s, "minecraft:apple", false, 0.5, 100, rules, roll(0.0)).outcome());
        var cured = MedicinalAttempt.attempt(s, "minecraft:apple", false, 0.5, MedicinalAttempt.DAY_TICKS, rules, roll(0.01));
        assertEquals(Ailment.BLIND, cured.cured()); assertTrue(s.has(Ailment.DEPENDENCY));
        assertEquals(MedicinalAttempt.Outcome.NO_TARGET, MedicinalAttempt.attempt(new AilmentState(), "x", false, 0.5, 0, rules, roll(0)).outcome());
        AilmentState hiv = new AilmentState(); hiv.grant(Ailment.HIV, rules);
        // HIV is expected to turn a base chance of 0.9 into 0.5625.
        assertEquals(0.75 * 0.75, MedicinalAttempt.effectiveChance(hiv, 0.9), 1e-9);
        s.dependency = 1; s.timerEnabled = false;
        // With dependency at 1 and the timer off, one tick is expected to replace DEPENDENCY with
        // WITHDRAWAL.
        s.tick(true, false, rules, roll(0.9));
        assertTrue(s.has(Ailment.WITHDRAWAL)); assertFalse(s.has(Ailment.DEPENDENCY));
        AilmentState coffee = new AilmentState(); coffee.grant(Ailment.BLIND, rules);
        assertNull(coffee.medicine(true, rules, roll(0.9)));
    }

    @Test void sleepOncePerNightAndDependencyNights() {
        AilmentState s = new AilmentState(); s.grant(Ailment.DEPENDENCY, rules); s.grant(Ailment.BLIND, rules);
        assertEquals(Ailment.BLIND, s.sleepNight(1, roll(0)));
        // A second sleep on night 1 cures nothing. DEPENDENCY is expected to survive night 2 and
        // be gone after night 3.
        assertNull(s.sleepNight(1, roll(0)));
        s.sleepNight(2, roll(0)); assertTrue(s.has(Ailment.DEPENDENCY));
        s.sleepNight(3, roll(0)); assertFalse(s.has(Ailment.DEPENDENCY));
    }

    @Test void deathResetKeepsHistory() {
        AilmentState s = new AilmentState(); s.grant(Ailment.BLIND, rules); s.value("medicine.minecraft:apple", 5);
        AilmentState kept = s.copy(); kept.death(true, rules); assertTrue(kept.has(Ailment.BLIND));
        s.death(false, rules);
        // death(false) is expected to empty the active set but keep history.blind at 1.0 and the
        // medicine count of 5, while death(true) on the copy keeps BLIND.
        assertTrue(s.active.isEmpty()); assertEquals(1.0, s.value("history.blind")); assertEquals(5.0, s.value("medicine.minecraft:apple"));
    }
}
