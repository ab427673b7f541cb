/*
 * Declares a NeoForge config spec for ailment acquisition timing, panic rates, episodes, rifts and
 * per-ailment tuning, all built through one shared builder in static-initializer order. Migration
 * reacts to load and reload events for this spec. On each event it refreshes category overrides
 * and records mental or physical enable/disable flips into persisted generation counters. On load
 * only, it also upgrades stored lists and defaults written under an older catalogVersion, then
 * stamps version 11 and saves. rules() snapshots the live values into a Rules object for the rest
 * of the mod.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.CategoryAssignments;
import com.alveto.affections.core.CategoryEpoch;
import com.alveto.affections.core.Rules;
import com.alveto.affections.integration.PhobiaAdapters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Each define call appends a key to the spec in textual order, so static fields initialise top
     * to bottom; SPEC must stay after every define or later keys would not be part of the built
     * spec.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    /**
     * Tick ranges assume 20 ticks per second, so the upper bound of 1_728_000 ticks is 86,400
     * seconds and the minimum of 20 is one second.
     */
    public static final ModConfigSpec.IntValue INTERVAL = B.defineInRange("acquisitionTicks",18000,20,1_728_000);
    public static final ModConfigSpec.IntValue MIN_INTERVAL = B.defineInRange("acquisitionMinTicks",2400,20,1_728_000);
    public static final ModConfigSpec.IntValue INTOXICATION = B.defineInRange("intoxicationTicks",6000,20,1_728_000);
    public static final ModConfigSpec.IntValue DEPENDENCY = B.defineInRange("dependencyTicks",12000,20,1_728_000);
    public static final ModConfigSpec.DoubleValue FERMENTATION = B.defineInRange("fermentationChance",.10,0,1);
    public static final ModConfigSpec.DoubleValue DEPENDENCY_CHANCE = B.defineInRange("dependencyChance",.05,0,1);
    public static final ModConfigSpec.BooleanValue MENTAL_ENABLED = B.define("mentalAilmentsEnabled",true);
    public static final ModConfigSpec.BooleanValue PHYSICAL_ENABLED = B.define("physicalAilmentsEnabled",true);
    /**
     * Entries are checked by CategoryAssignments::valid and pushed into CategoryAssignments on
     * every load and reload, so edits take effect without a restart.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CATEGORY_OVERRIDES = B.comment(
        "Optional ailment_id=mental or ailment_id=physical overrides. Phobias must remain mental. Last duplicate wins."
    ).defineListAllowEmpty("categoryOverrides", List.of(), () -> "dementia=mental", CategoryAssignments::valid);
    public static final ModConfigSpec.DoubleValue PANIC_PHOBIA = B.defineInRange("panicPhobiaPerSecond",1.0,0,100);
    public static final ModConfigSpec.DoubleValue PANIC_PHOBIA_EXTRA = B.defineInRange("panicSecondaryPhobiaWeight",.25,0,1);
    public static final ModConfigSpec.DoubleValue PANIC_PHOBIA_CAP = B.defineInRange("panicPhobiaGainCap",3.0,0,100);
    /**
     * Holds one entry only for ailments whose phobia() is true, so lookups for any other ailment
     * return null; the map is unmodifiable.
     */
    public static final Map<Ailment, ModConfigSpec.DoubleValue> PHOBIA_RATES = phobiaRates();
    private static Map<Ailment, ModConfigSpec.DoubleValue> phobiaRates() {
        EnumMap<Ailment, ModConfigSpec.DoubleValue> rates = new EnumMap<>(Ailment.class);
        // push and pop nest the per-phobia keys under a phobiaRates section; an unmatched pop
        // would put every later key inside that section.
        B.push("phobiaRates");
        // Each key is the ailment id; -1 is both the default and the lowest accepted value,
        // marking a rate that defers to panicPhobiaPerSecond.
        for (Ailment a : Ailment.values()) if (a.phobia()) rates.put(a, B.comment("Panic points per second; -1 follows panicPhobiaPerSecond.").defineInRange(a.id(), -1.0, -1.0, 100.0));
        B.pop();
        return Collections.unmodifiableMap(rates);
    }
    public static final ModConfigSpec.DoubleValue PANIC_ENDERMAN = B.defineInRange("panicEndermanPerSecond",5.0,0,100);
    public static final ModConfigSpec.DoubleValue PANIC_HALLUCINATION = B.defineInRange("panicHallucinationPerSecond",2.0,0,100);
    public static final ModConfigSpec.DoubleValue PANIC_DOG = B.defineInRange("panicDogReliefPerSecond",1.0,0,100);
    public static final ModConfigSpec.DoubleValue PANIC_FLOWER = B.defineInRange("panicFlowerReliefPerSecond",1.0,0,100);
    public static final ModConfigSpec.IntValue PANIC_FULL_TICKS = B.defineInRange("panicFullTicks",6000,20,72000);
    /**
     * The two generation counters and the two previously-enabled markers are rewritten by
     * categoryTransitions whenever a category toggle differs from its marker.
     */
    public static final ModConfigSpec.IntValue MENTAL_REMOVAL = B.defineInRange("mentalRemovalGeneration",0,0,Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue PHYSICAL_REMOVAL = B.defineInRange("physicalRemovalGeneration",0,0,Integer.MAX_VALUE);
    public static final ModConfigSpec.BooleanValue MENTAL_LAST_ENABLED = B.comment("Internal persisted category transition marker.").define("mentalPreviouslyEnabled",true);
    public static final ModConfigSpec.BooleanValue PHYSICAL_LAST_ENABLED = B.comment("Internal persisted category transition marker.").define("physicalPreviouslyEnabled",true);
    /**
     * Entries must parse as UUIDs, so a bare player name fails validation.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> STEVE_PROFILES = B.comment(
        "Explicitly verified Steve profile UUIDs, in addition to the unprofiled vanilla head. Names alone never qualify."
    ).defineListAllowEmpty("steveProfileIds", List.of(), () -> "00000000-0000-0000-0000-000000000000", v -> {
        try { UUID.fromString(v.toString()); return true; } catch (IllegalArgumentException e) { return false; }
    });
    public static final ModConfigSpec.DoubleValue PRECIPICE_CHANCE = B.defineInRange("precipiceChancePerSecond",.05,0,1);
    public static final ModConfigSpec.DoubleValue AGGRESSION_CHANCE = B.defineInRange("aggressionChancePerTargetCrossing",.5,0,1);
    public static final ModConfigSpec.IntValue PRECIPICE_TICKS = B.defineInRange("precipiceEpisodeTicks",40,1,200);
    public static final ModConfigSpec.IntValue AGGRESSION_TICKS = B.defineInRange("aggressionEpisodeTicks",60,1,200);
    public static final ModConfigSpec.IntValue MENTAL_RECOVERY = B.defineInRange("mentalEpisodeRecoveryTicks",100,20,72000);
    public static final ModConfigSpec.IntValue RIFT_INTERVAL = B.defineInRange("riftRollIntervalTicks",1200,20,72000);
    public static final ModConfigSpec.DoubleValue RIFT_MIN_CHANCE = B.defineInRange("riftChanceAtZeroPanic",.01,0,1);
    public static final ModConfigSpec.DoubleValue RIFT_MAX_CHANCE = B.defineInRange("riftChanceAtFullPanic",.5,0,1);
    /**
     * The validator accepts only the three vanilla dimension ids; a non-String entry fails the
     * instanceof pattern.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RIFT_DIMENSIONS = B.comment(
        "Rift destinations; only previously visited, supported vanilla dimensions are eligible. Empty disables outbound trips."
    ).defineListAllowEmpty("riftDimensions", List.of("minecraft:overworld","minecraft:the_nether","minecraft:the_end"), () -> "minecraft:overworld", v ->
        v instanceof String id && Set.of("minecraft:overworld","minecraft:the_nether","minecraft:the_end").contains(id));
    /**
     * Defaults list every ailment id for enabledAilments and only timed ailments for timedPool, in
     * enum order; both validate through valid.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENABLED = B.defineListAllowEmpty("enabledAilments", Arrays.stream(Ailment.values()).map(Ailment::id).toList(), () -> "blind", Config::valid);
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL = B.defineListAllowEmpty("timedPool", Arrays.stream(Ailment.values()).filter(a->a.timed).map(Ailment::id).toList(), () -> "blind", Config::valid);
    public static final ModConfigSpec.IntValue BLEED_TICKS = B.defineInRange("bleedTicks",400,20,72000);
    public static final ModConfigSpec.DoubleValue BLEED_DAMAGE = B.defineInRange("bleedDamage",1.0,0,100);
    public static final ModConfigSpec.IntValue SUN_EXPOSURE = B.defineInRange("sunExposureTicks",200,20,72000);
    public static final ModConfigSpec.DoubleValue SUN_DAMAGE = B.defineInRange("sunDamage",1.0,0,100);
    public static final ModConfigSpec.DoubleValue ENDER_CHANCE = B.defineInRange("enderChance",.25,0,1);
    public static final ModConfigSpec.IntValue ENDER_COOLDOWN = B.defineInRange("enderCooldownTicks",200,20,72000);
    public static final ModConfigSpec.IntValue STATIC_TICKS = B.defineInRange("staticSprintTicks",600,20,72000);
    public static final ModConfigSpec.DoubleValue STATIC_DAMAGE = B.defineInRange("staticMaxDamage",10.0,0,10);
    public static final ModConfigSpec.IntValue APPARITION_MIN = B.defineInRange("apparitionMinTicks",600,20,72000), APPARITION_MAX = B.defineInRange("apparitionMaxTicks",1200,20,72000), APPARITION_LIFE_MIN = B.defineInRange("apparitionLifetimeMinTicks",300,20,72000), APPARITION_LIFE_MAX = B.defineInRange("apparitionLifetimeMaxTicks",600,20,72000);
    public static final ModConfigSpec.IntValue APPARITION_LIMIT = B.defineInRange("apparitionLimit",2,1,8);
    public static final ModConfigSpec.IntValue CAST_MIN = B.defineInRange("involuntaryCastMinTicks",600,20,72000), CAST_MAX = B.defineInRange("involuntaryCastMaxTicks",1200,20,72000);
    public static final ModConfigSpec.DoubleValue THEFT_CHANCE = B.defineInRange("theftChance",.05,0,1);
    public static final ModConfigSpec.IntValue THEFT_TICKS = B.defineInRange("theftIntervalTicks",100,20,72000);
    public static final ModConfigSpec.BooleanValue CONTAGION = B.define("covidContagion", true);
    public static final ModConfigSpec.DoubleValue CONTAGION_CHANCE = B.defineInRange("covidTransmissionChance",.05,0,1), SEVERE_CONTAGION_CHANCE = B.defineInRange("severeCovidTransmissionChance",.10,0,1);
    /**
     * A new file starts at 1, so Migration.loaded runs every upgrade step once; after it stamps
     * 11, later loads stop before the upgrades.
     */
    public static final ModConfigSpec.IntValue CATALOG_VERSION = B.defineInRange("catalogVersion",1,1,100);
    public static final ModConfigSpec SPEC = B.build();
    /**
     * Any exception from Ailment.parse counts as invalid, including a NullPointerException from
     * calling toString on a null entry.
     */
    private static boolean valid(Object v){try{Ailment.parse(v.toString());return true;}catch(Exception e){return false;}}
    public static final class Migration {
        /**
         * Other mods' configs also fire this event, so the identity check against SPEC filters
         * them out; category refresh runs on every load, before the version check.
         */
        public static void loaded(ModConfigEvent.Loading event){
            if(event.getConfig().getSpec()!=SPEC)return;
            CategoryAssignments.replace(CATEGORY_OVERRIDES.get());categoryTransitions();
            if(CATALOG_VERSION.get()>=11)return;
            // Pre-4 files get their lists upgraded and three defaults moved, each only if the
            // stored value still equals the old default; for example an enderChance of exactly
            // 0.15 becomes 0.25, while any edited value is left alone.
            if(CATALOG_VERSION.get()<4){upgrade(ENABLED,false);upgrade(POOL,true);if(ENDER_CHANCE.get()==.15D)ENDER_CHANCE.set(.25D);if(ENDER_COOLDOWN.get()==400)ENDER_COOLDOWN.set(200);if(DEPENDENCY_CHANCE.get()==.05D)DEPENDENCY_CHANCE.set(.10D);}
            // The interval is raised only when both intervals are still the old defaults, 12000
            // and 2400; an edited minimum blocks it.
            if(CATALOG_VERSION.get()<5&&INTERVAL.get()==12_000&&MIN_INTERVAL.get()==2_400)INTERVAL.set(18_000);
            if(CATALOG_VERSION.get()<6&&FERMENTATION.get()==.05D)FERMENTATION.set(.10D);
            // Order matters because each step matches the set the previous one produced: a list at
            // the oldest default gains the anorexia ids, then hiv, then covid_19, then pneumonia
            // and oil_poisoning. Reordering would stop that chain. These steps run for every
            // version below 11, since each fires only on an exact set match.
            upgradeImmune(ENABLED,false);upgradeImmune(POOL,true);upgradeRespiratory(ENABLED,false);upgradeRespiratory(POOL,true);upgradeExposure(ENABLED);
            // A version-1 file holding 0.05 is raised to 0.10 by the pre-4 step and then brought
            // back to 0.05 here.
            if(CATALOG_VERSION.get()<10&&DEPENDENCY_CHANCE.get()==.10D)DEPENDENCY_CHANCE.set(.05D);
            upgradeMental(ENABLED,false);upgradeMental(POOL,true);
            // Saving writes both the migrated values and the new version, so the next load returns
            // early.
            CATALOG_VERSION.set(11);SPEC.save();
        }
        /**
         * Reloads refresh overrides and category markers but never rerun catalog migration.
         */
        public static void reloaded(ModConfigEvent.Reloading event){if(event.getConfig().getSpec()==SPEC){CategoryAssignments.replace(CATEGORY_OVERRIDES.get());categoryTransitions();}}
        /**
         * synchronized on the Migration class, so two events cannot interleave the read, compare
         * and write of a marker and its generation counter.
         */
        private static synchronized void categoryTransitions(){
            boolean changed=false;
            for(AilmentCategory category:AilmentCategory.values()){
                ModConfigSpec.BooleanValue enabled=category==AilmentCategory.MENTAL?MENTAL_ENABLED:PHYSICAL_ENABLED;
                ModConfigSpec.BooleanValue previous=category==AilmentCategory.MENTAL?MENTAL_LAST_ENABLED:PHYSICAL_LAST_ENABLED;
                ModConfigSpec.IntValue generation=category==AilmentCategory.MENTAL?MENTAL_REMOVAL:PHYSICAL_REMOVAL;
                // For example, a previously enabled mental category now disabled sets
                // MENTAL_REMOVAL to CategoryEpoch.transition(true, false, g) and the marker to
                // false; a later load with both false changes nothing. The file is saved only when
                // a flip occurred.
                if(!enabled.get().equals(previous.get())){generation.set(CategoryEpoch.transition(previous.get(),enabled.get(),generation.get()));previous.set(enabled.get());changed=true;}
            }
            if(changed)SPEC.save();
        }
        /**
         * The comparison uses sets, so the order and duplicates of the stored list do not matter;
         * a match replaces the list with every id (timed ones only for the pool) in enum order.
         */
        private static void upgradeMental(ModConfigSpec.ConfigValue<List<? extends String>>value,boolean pool){Set<String> old=Arrays.stream(Ailment.values()).filter(a->!a.expansion()&&(!pool||a.timed)).map(Ailment::id).collect(Collectors.toSet());if(new HashSet<>(value.get()).equals(old))value.set(Arrays.stream(Ailment.values()).filter(a->!pool||a.timed).map(Ailment::id).toList());}
        /**
         * Applied only to enabledAilments; on a match it appends the two ids and keeps the stored
         * order.
         */
        private static void upgradeExposure(ModConfigSpec.ConfigValue<List<? extends String>>value){Set<String>old=Arrays.stream(Ailment.values()).filter(a->!a.expansion()&&a!=Ailment.PNEUMONIA&&a!=Ailment.OIL_POISONING).map(Ailment::id).collect(Collectors.toSet());if(new HashSet<>(value.get()).equals(old)){ArrayList<String> u=new ArrayList<>(value.get());u.add("pneumonia");u.add("oil_poisoning");value.set(u);}}
        /**
         * For the pool only covid_19 is appended; severe_covid_19 is added only to the enabled
         * list.
         */
        private static void upgradeRespiratory(ModConfigSpec.ConfigValue<List<? extends String>>value,boolean pool){Set<String>old=Arrays.stream(Ailment.values()).filter(a->!a.expansion()&&a!=Ailment.PNEUMONIA&&a!=Ailment.OIL_POISONING&&a!=Ailment.COVID_19&&a!=Ailment.SEVERE_COVID_19&&(!pool||a.timed)).map(Ailment::id).collect(Collectors.toSet());if(new HashSet<>(value.get()).equals(old)){ArrayList<String> u=new ArrayList<>(value.get());u.add("covid_19");if(!pool)u.add("severe_covid_19");value.set(u);}}
        private static void upgradeImmune(ModConfigSpec.ConfigValue<List<? extends String>>value,boolean pool){Set<String>old=Arrays.stream(Ailment.values()).filter(a->!a.expansion()&&a!=Ailment.PNEUMONIA&&a!=Ailment.OIL_POISONING&&a!=Ailment.COVID_19&&a!=Ailment.SEVERE_COVID_19&&a!=Ailment.HIV&&a!=Ailment.AIDS&&(!pool||a.timed)).map(Ailment::id).collect(Collectors.toSet());if(new HashSet<>(value.get()).equals(old)){ArrayList<String> u=new ArrayList<>(value.get());u.add("hiv");if(!pool)u.add("aids");value.set(u);}}
        /**
         * Matches either the oldest set or that set plus hallucinations, and adds hallucinations
         * only when absent so the list gains no duplicate.
         */
        private static void upgrade(ModConfigSpec.ConfigValue<List<? extends String>>value,boolean pool){Set<String>old=Arrays.stream(Ailment.values()).filter(a->!a.expansion()&&a!=Ailment.PNEUMONIA&&a!=Ailment.OIL_POISONING&&a!=Ailment.COVID_19&&a!=Ailment.SEVERE_COVID_19&&a!=Ailment.HIV&&a!=Ailment.AIDS&&a!=Ailment.HALLUCINATIONS&&a!=Ailment.ANOREXIA&&a!=Ailment.SEVERE_ANOREXIA&&(!pool||a.timed)).map(Ailment::id).collect(Collectors.toSet());HashSet<? extends String>current=new HashSet<>(value.get());HashSet<String>previous=new HashSet<>(old);previous.add("hallucinations");if(current.equals(old)||current.equals(previous)){ArrayList<String> u=new ArrayList<>(value.get());if(!u.contains("hallucinations"))u.add("hallucinations");u.add("anorexia");u.add("severe_anorexia");value.set(u);}}
    }
    /**
     * Enabled ailments are dropped when their category toggle is off. Pool entries are filtered
     * instead by the timed flag and PhobiaAdapters.available, not by the toggles or
     * enabledAilments. Collecting into sets removes duplicate entries.
     */
    public static Rules rules(){return new Rules(INTERVAL.get(),INTOXICATION.get(),DEPENDENCY.get(),FERMENTATION.get(),DEPENDENCY_CHANCE.get(),ENABLED.get().stream().map(Ailment::parse).filter(a->a.category()==AilmentCategory.MENTAL?MENTAL_ENABLED.get():PHYSICAL_ENABLED.get()).collect(Collectors.toSet()),POOL.get().stream().map(Ailment::parse).filter(a->a.timed&&PhobiaAdapters.available(a)).collect(Collectors.toSet()),MIN_INTERVAL.get());}
}
