/*
 * Holds one player's ailments and the countdown that periodically grants new ones. tick clears its
 * per-tick result fields and rescales the countdown. It then advances the immune, respiratory,
 * intoxication and dependency timers, and when the countdown expires it rolls a new cycle and
 * makes a weighted random grant unless a helmet blocks it. grant and remove enforce the exclusive
 * pairs, queue announcements, count history and prune per-ailment keys. Numbers shared with the
 * rule helpers live in values under dotted keys, where a missing key reads as zero.
 */
package com.alveto.affections.core;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.random.RandomGenerator;

public final class AilmentState {
    public final EnumSet<Ailment> active = EnumSet.noneOf(Ailment.class);
    public final Map<String, Double> values = new HashMap<>();
    public final Map<String, String> texts = new HashMap<>();
    public final Deque<Ailment> announcements = new ArrayDeque<>();
    /**
     * Ticks until the next timed grant; reconcileInterval rescales it whenever the effective
     * interval changes.
     */
    public int next = 12000;
    /**
     * Countdowns for intoxication and for dependency; remove and reset set them back to zero.
     */
    public int intoxicated;
    public int dependency;
    public boolean timerEnabled = true;
    public int intervalOverride;
    /**
     * Results of the latest tick; tick clears all four first, so an ineligible tick reports
     * nothing.
     */
    public boolean helmetBlocked;
    public Ailment secondGranted;
    public boolean immuneProgressed;
    public RespiratoryRules.Change respiratoryChange = RespiratoryRules.Change.NONE;

    public boolean has(Ailment ailment) {
        return active.contains(ailment);
    }

    /**
     * A history of 0 gives weight 1.0 and a history of 3 gives 0.25; negative counts act as 0.
     */
    public double acquisitionWeight(Ailment ailment) {
        return 1.0 / (1.0 + Math.max(0.0, value("history." + ailment.id())));
    }

    public int removedSlots() {
        return has(Ailment.SEVERE_ANOREXIA) ? 18 : has(Ailment.ANOREXIA) ? 9 : 0;
    }

    /**
     * ANOREXIA removes 9 slots, locking slots 9 to 17; SEVERE_ANOREXIA removes 18, locking slots 9
     * to 26.
     */
    public static boolean lockedStorage(int removed, int slot) {
        return slot >= 9 && slot < 9 + removed;
    }

    public double value(String key) {
        return values.getOrDefault(key, 0.0);
    }

    public void value(String key, double amount) {
        values.put(key, amount);
    }

    /**
     * An override beats the stored cycle base, which defaults to the rules interval; CANCER halves
     * the result, e.g. 12000 becomes 6000, never below 1.
     */
    public int interval(Rules rules) {
        int base = intervalOverride > 0 ? intervalOverride : (int) values.getOrDefault("cycle.base", (double) rules.interval()).doubleValue();
        return has(Ailment.CANCER) ? Math.max(1, base / 2) : base;
    }

    /**
     * Unless an override is set, the base is uniform between min(minimumInterval, interval) and
     * interval inclusive, so nextInt's bound is at least 1; next then takes the effective
     * interval, CANCER halving included.
     */
    public void restart(Rules rules, RandomGenerator rng) {
        int min = Math.min(rules.minimumInterval(), rules.interval());
        value("cycle.base", intervalOverride > 0
                ? intervalOverride
                : min + rng.nextInt(rules.interval() - min + 1));
        next = interval(rules);
        value("effectiveInterval", next);
    }

    public void reconcileInterval(Rules rules) {
        int effective = interval(rules);
        int previous = (int) values.getOrDefault("effectiveInterval", (double) effective).doubleValue();
        // Keeps the same fraction of the cycle, rounded up and at least 1: 3000 ticks left when
        // the interval drops from 12000 to 6000 gives 1500.
        if (previous != effective) next = Math.max(1, (int) Math.ceil((double) next * effective / previous));
        value("effectiveInterval", effective);
    }

    /**
     * True only when the ailment is newly added; refreshing an existing INTOXICATED or DEPENDENCY
     * counter still returns false.
     */
    public boolean grant(Ailment ailment, Rules rules) {
        if (!rules.enabled().contains(ailment) || categoryBlocked(ailment)) return false;
        if (RespiratoryRules.disease(ailment)) {
            if (has(ailment)) return false;
            boolean replacing = RespiratoryRules.infected(this);
            if (!replacing && value("covid.immunity") > 0) return false;
            // Goes through the set rather than remove, so the outgoing variant's recovery hook and
            // key pruning are skipped.
            active.remove(ailment == Ailment.COVID_19 ? Ailment.SEVERE_COVID_19 : Ailment.COVID_19);
            RespiratoryRules.initialize(this, replacing);
        }
        if (ailment == Ailment.HIV) remove(Ailment.AIDS);
        if (ailment == Ailment.AIDS) remove(Ailment.HIV);
        if (ailment == Ailment.ANOREXIA) remove(Ailment.SEVERE_ANOREXIA);
        if (ailment == Ailment.SEVERE_ANOREXIA) remove(Ailment.ANOREXIA);
        if (ailment == Ailment.INTOXICATED) intoxicated = rules.intoxication();
        if (ailment == Ailment.DEPENDENCY) {
            if (has(Ailment.WITHDRAWAL)) return false;
            dependency = interval(rules);
        }
        if (ailment == Ailment.WITHDRAWAL) remove(Ailment.DEPENDENCY);
        // The first call settles any pending interval change; the second rescales for a change
        // this ailment causes itself, such as CANCER.
        reconcileInterval(rules);
        boolean added = active.add(ailment);
        if (added) {
            value("history." + ailment.id(), Math.max(0.0, value("history." + ailment.id())) + 1.0);
            announcements.addLast(ailment);
        }
        reconcileInterval(rules);
        return added;
    }

    public boolean remove(Ailment ailment) {
        if (!active.remove(ailment)) return false;
        if (RespiratoryRules.disease(ailment)) RespiratoryRules.recovered(this);
        if (ailment == Ailment.DEPENDENCY) dependency = 0;
        if (ailment == Ailment.INTOXICATED) intoxicated = 0;
        // Keys under "history." are kept, so acquisition weights survive a cure.
        values.keySet().removeIf(k -> k.startsWith(ailment.id() + "."));
        texts.keySet().removeIf(k -> k.startsWith(ailment.id() + "."));
        return true;
    }

    public Ailment randomGrant(Rules rules, RandomGenerator rng) {
        return randomGrant(rules, rng, null);
    }

    public boolean categoryBlocked(Ailment ailment) {
        return value("category." + ailment.category().id() + ".blocked") > 0;
    }

    public void blockCategory(AilmentCategory category, boolean blocked) {
        value("category." + category.id() + ".blocked", blocked ? 1 : 0);
        if (!blocked) return;
        // Iterates over a copy because remove changes the set; unblocking later restores nothing.
        for (Ailment a : EnumSet.copyOf(active)) if (a.category() == category) remove(a);
        announcements.removeIf(a -> a.category() == category);
        if (category == AilmentCategory.MENTAL) PanicRules.clear(this);
    }

    /**
     * Applies grant's exclusions up front, in enum order; first stops the second AIDS pick from
     * being the other anorexia variant, which would replace the first pick.
     */
    public List<Ailment> acquisitionCandidates(Rules rules, AilmentCategory category, Ailment first) {
        return Arrays.stream(Ailment.values()).filter(a -> a.timed
                && rules.enabled().contains(a)
                && rules.pool().contains(a)
                && (category == null || a.category() == category)
                && !categoryBlocked(a)
                && !has(a)
                && (a != Ailment.HIV || !has(Ailment.AIDS))
                && (a != Ailment.COVID_19 || (!has(Ailment.SEVERE_COVID_19)
                && !(value("covid.immunity") > 0)))
                && (first != Ailment.ANOREXIA || a != Ailment.SEVERE_ANOREXIA)
                && (first != Ailment.SEVERE_ANOREXIA || a != Ailment.ANOREXIA)).toList();
    }

    public Ailment randomMentalGrant(Rules rules, RandomGenerator rng) {
        return selectAndGrant(rules, rng, AilmentCategory.MENTAL, null);
    }

    private Ailment randomGrant(Rules rules, RandomGenerator rng, Ailment first) {
        return selectAndGrant(rules, rng, null, first);
    }

    private Ailment selectAndGrant(Rules rules, RandomGenerator rng, AilmentCategory category, Ailment first) {
        List<Ailment> candidates = acquisitionCandidates(rules, category, first);
        if (candidates.isEmpty()) return null;
        // With weights 1.0 and 0.5 the total is 1.5; a roll of 1.2 leaves 0.2 after the first
        // candidate and goes negative on the second, picking it.
        double roll = rng.nextDouble() * candidates.stream().mapToDouble(this::acquisitionWeight).sum();
        // Covers rounding that leaves the roll non-negative after all candidates.
        Ailment selected = candidates.getLast();
        for (Ailment candidate : candidates) {
            roll -= acquisitionWeight(candidate);
            if (roll < 0) {
                selected = candidate;
                break;
            }
        }
        return grant(selected, rules) ? selected : null;
    }

    public Ailment tick(boolean eligible, boolean enchantedHelmet, Rules rules, RandomGenerator rng) {
        helmetBlocked = false;
        secondGranted = null;
        immuneProgressed = false;
        respiratoryChange = RespiratoryRules.Change.NONE;
        if (!eligible) return null;
        // Dependency expiry grants WITHDRAWAL, which removes DEPENDENCY, before the main timer
        // runs.
        reconcileInterval(rules);
        immuneProgressed = ImmuneRules.tick(this, rules);
        respiratoryChange = RespiratoryRules.tick(this, rules, rng);
        if (has(Ailment.INTOXICATED) && --intoxicated <= 0) remove(Ailment.INTOXICATED);
        if (has(Ailment.DEPENDENCY) && --dependency <= 0) grant(Ailment.WITHDRAWAL, rules);
        if (timerEnabled && --next <= 0) {
            // The new cycle starts even when the helmet then blocks the grant.
            restart(rules, rng);
            if (enchantedHelmet) {
                helmetBlocked = !acquisitionCandidates(rules, null, null).isEmpty();
                return null;
            }
            Ailment first = randomGrant(rules, rng);
            // AIDS is checked after the first grant, so an AIDS granted by that first pick also
            // earns the second roll.
            if (has(Ailment.AIDS) && first != null) secondGranted = randomGrant(rules, rng, first);
            return first;
        }
        return null;
    }

    public Ailment sleepNight(long night, RandomGenerator rng) {
        // containsKey matters because a missing key reads as 0 and would match night 0.
        if (values.containsKey("sleep.lastNight") && value("sleep.lastNight") == night) return null;
        value("sleep.lastNight", night);
        if (has(Ailment.DEPENDENCY)) {
            // The third slept night while dependent clears DEPENDENCY.
            value("dependency.nights", value("dependency.nights") + 1);
            if (value("dependency.nights") >= 3) remove(Ailment.DEPENDENCY);
        }
        List<Ailment> pool = active.stream().filter(Ailment::curable).toList();
        Ailment cured = null;
        if (!pool.isEmpty()) remove(cured = pool.get(rng.nextInt(pool.size())));
        PanicRules.sleep(this);
        return cured;
    }

    public Ailment medicine(boolean coffee, Rules rules, RandomGenerator rng) {
        // Every dose refills the dependency countdown, even when nothing is cured.
        if (has(Ailment.DEPENDENCY)) dependency = interval(rules);
        Ailment cured;
        if (coffee) {
            cured = has(Ailment.INTOXICATED) ? Ailment.INTOXICATED : null;
        } else {
            List<Ailment> pool = active.stream().filter(Ailment::curable).toList();
            cured = pool.isEmpty() ? null : pool.get(rng.nextInt(pool.size()));
        }
        if (cured == null) return null;
        remove(cured);
        // A cure may start DEPENDENCY, except after a WITHDRAWAL cure or while either ailment is
        // held.
        if (cured != Ailment.WITHDRAWAL && !has(Ailment.DEPENDENCY) && !has(Ailment.WITHDRAWAL)
                && rng.nextDouble() < rules.dependencyChance()) grant(Ailment.DEPENDENCY, rules);
        return cured;
    }

    public boolean food(boolean exempt, Rules rules, RandomGenerator rng) {
        if (exempt || rng.nextDouble() >= rules.fermentationChance()) return false;
        grant(Ailment.INTOXICATED, rules);
        // After a successful roll this reports current state, so refreshing existing intoxication
        // also returns true.
        return has(Ailment.INTOXICATED);
    }

    public boolean medicinalDependency(Rules rules, RandomGenerator rng) {
        if (has(Ailment.DEPENDENCY) || has(Ailment.WITHDRAWAL)) return false;
        return rng.nextDouble() < rules.dependencyChance() && grant(Ailment.DEPENDENCY, rules);
    }

    public void death(boolean keepInventory, Rules rules) {
        if (!keepInventory) {
            // History and medicine counts are saved, the state is reset, and then those counts are
            // written back.
            HashMap<String, Double> history = new HashMap<>();
            values.forEach((k, v) -> {
                if (k.startsWith("history.") || k.startsWith("medicine.")) history.put(k, v);
            });
            reset(rules);
            values.putAll(history);
        }
    }

    /**
     * Also clears category block flags; timerEnabled and intervalOverride are kept, and the new
     * cycle uses the default generator.
     */
    public void reset(Rules rules) {
        active.clear();
        announcements.clear();
        values.clear();
        texts.clear();
        restart(rules, RandomGenerator.getDefault());
        dependency = 0;
        intoxicated = 0;
    }

    public int retainedXp(int amount) {
        if (!has(Ailment.XP_LEECH) || amount <= 0) return amount;
        // A quarter is lost and the fraction is carried: two gains of 3 lose 0.75 (0 whole, all
        // carried) and then 1.5 (1 lost, 0.5 carried).
        double lost = amount * 0.25 + value("xp_leech.fraction");
        int whole = (int) lost;
        value("xp_leech.fraction", lost - whole);
        return amount - whole;
    }

    public AilmentState copy() {
        // Announcements and per-tick results are not copied.
        AilmentState result = new AilmentState();
        result.active.addAll(active);
        result.values.putAll(values);
        result.texts.putAll(texts);
        result.next = next;
        result.intoxicated = intoxicated;
        result.dependency = dependency;
        result.timerEnabled = timerEnabled;
        result.intervalOverride = intervalOverride;
        return result;
    }
}
