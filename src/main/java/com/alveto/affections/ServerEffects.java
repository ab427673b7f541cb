/*
 * Applies a player's ailment state to the live server player on each tick: vanilla status effects,
 * attribute modifiers, food and inventory changes, periodic damage, and countdown timers kept in
 * AilmentState values. Effects it grants are tracked twice. One copy is an in-memory per-player
 * list, and the other is a boolean marker in the player's persistent data, so recoverOwned can
 * rebuild the list after the in-memory map is emptied. tick runs cleanInactive first, which drops
 * effects for ailments no longer held and recomputes every attribute modifier, and only then
 * grants new effects and advances timers.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCombinations;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.HealthScaling;
import com.alveto.affections.core.PhobiaEffects;
import com.alveto.affections.core.SeizureRules;
import com.alveto.affections.mixin.MiningAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class ServerEffects {
    /**
     * Holds the exact instance the player had right after it was granted; ours compares by
     * identity, so an effect later replaced by another source no longer counts as owned.
     */
    private record Owned(Ailment ailment, Holder<MobEffect> effect, MobEffectInstance instance) {
    }

    /**
     * Keyed by player UUID and shared by all players; entries are created lazily by
     * computeIfAbsent, removed per player by clearOwned and all at once by clearAll.
     */
    private static final Map<UUID, List<Owned>> OWNED = new HashMap<>();

    /**
     * One persistent-data key per ailment, set while an effect granted for it may still be on the
     * player.
     */
    private static String marker(Ailment a) {
        return "ao_owned_" + a.id();
    }

    // Rebuilds the in-memory ownership list from the persistent markers left on the player.
    private static void recoverOwned(ServerPlayer p) {
        List<Owned> list = OWNED.computeIfAbsent(p.getUUID(), k -> new ArrayList<>());
        // Only these five ailment-to-effect pairs can be recovered; they match the effects that
        // tick grants.
        Map<Ailment, Holder<MobEffect>> types = Map.of(Ailment.BLIND, MobEffects.BLINDNESS, Ailment.INTOXICATED,
                MobEffects.HUNGER, Ailment.WITHDRAWAL, MobEffects.MOVEMENT_SLOWDOWN, Ailment.POLLEN_ALLERGY,
                MobEffects.POISON, Ailment.PNEUMONIA, MobEffects.WEAKNESS);
        types.forEach((a, type) -> {
            if (!p.getPersistentData().getBoolean(marker(a)))
                return;
            MobEffectInstance current = p.getEffect(type);
            // A marked effect is adopted only if it is infinite and no stronger than this class
            // would grant. For example, Slowness at amplifier 2 under WITHDRAWAL (granted level 1)
            // came from elsewhere, so only the marker is dropped.
            if (current == null || !current.isInfiniteDuration() || current.getAmplifier() < 0
                    || current.getAmplifier() > amplifier(a)) {
                p.getPersistentData().remove(marker(a));
                return;
            }
            // Skips ailments already tracked, so repeated recovery on each tick adds no
            // duplicates.
            if (list.stream().noneMatch(o -> o.ailment == a))
                list.add(new Owned(a, type, current));
        });
    }

    /**
     * Persistent markers stay on players, so ownership can be recovered the next time each player
     * is processed.
     */
    public static void clearAll() {
        OWNED.clear();
        StaticBuildup.clear();
    }

    /**
     * WITHDRAWAL grants amplifier 1 (level II); every other ailment grants amplifier 0.
     */
    private static int amplifier(Ailment a) {
        return a == Ailment.WITHDRAWAL ? 1 : 0;
    }

    private static void effect(ServerPlayer p, Ailment a, Holder<MobEffect> effect) {
        List<Owned> list = OWNED.computeIfAbsent(p.getUUID(), k -> new ArrayList<>());
        MobEffectInstance current = p.getEffect(effect);
        // An equal or stronger effect, from any source, is left alone and is not recorded as
        // owned.
        if (current != null && current.getAmplifier() >= amplifier(a))
            return;
        // Duration -1 makes the effect infinite; the flags give no ambient state, hidden particles
        // and a visible icon.
        p.addEffect(new MobEffectInstance(effect, -1, amplifier(a), false, false, true));
        // Replaces any older entry for the same effect, then records the instance read back from
        // the player so the identity check in ours matches it.
        list.removeIf(o -> o.effect.equals(effect));
        list.add(new Owned(a, effect, p.getEffect(effect)));
        p.getPersistentData().putBoolean(marker(a), true);
    }

    private static boolean ours(ServerPlayer p, Owned o) {
        return p.getEffect(o.effect) == o.instance && o.instance.isInfiniteDuration() && o.instance.getAmplifier() >= 0
                && o.instance.getAmplifier() <= amplifier(o.ailment);
    }

    public static void cleanInactive(ServerPlayer p, AilmentState s) {
        recoverOwned(p);
        List<Owned> list = OWNED.get(p.getUUID());
        if (list != null)
            list.removeIf(o -> {
                // Entries are kept while the ailment is held. Pollen allergy is the exception: its
                // poison is kept only while the exposure countdown is positive.
                if (s.has(o.ailment)
                        && (o.ailment != Ailment.POLLEN_ALLERGY || s.value("pollen_allergy.remaining") > 0.0))
                    return false;
                // The effect is removed only if it is still the granted instance; the marker is
                // cleared either way.
                if (ours(p, o))
                    p.removeEffect(o.effect);
                p.getPersistentData().remove(marker(o.ailment));
                return true;
            });
        // Modifiers are recomputed on every call, so ending an ailment also drops its attribute
        // changes.
        attributes(p, s);
    }

    public static void clearOwned(ServerPlayer p) {
        recoverOwned(p);
        List<Owned> list = OWNED.remove(p.getUUID());
        if (list != null)
            for (Owned o : list) {
                if (ours(p, o))
                    p.removeEffect(o.effect);
                p.getPersistentData().remove(marker(o.ailment));
            }
        // Recomputes every modifier against a fresh AilmentState.
        attributes(p, new AilmentState());
    }

    /**
     * Keeps one transient modifier per name on an attribute. A zero amount removes it, an
     * identical amount and operation leave it untouched, and anything else replaces it.
     */
    private static void modifier(ServerPlayer p, Holder<Attribute> attr, String name, double amount,
            AttributeModifier.Operation op) {
        AttributeInstance instance = p.getAttribute(attr);
        if (instance == null)
            return;
        // Modifier names need only be unique per attribute; "narcolepsy_sleep" and "seizure_lock"
        // are each reused on speed and jump.
        ResourceLocation id = Afflictions.id(name);
        AttributeModifier previous = instance.getModifier(id);
        if (amount == 0.0) {
            if (previous != null)
                instance.removeModifier(id);
            return;
        }
        if (previous != null && previous.amount() == amount && previous.operation() == op)
            return;
        instance.removeModifier(id);
        instance.addTransientModifier(new AttributeModifier(id, amount, op));
    }

    private static void attributes(ServerPlayer p, AilmentState s) {
        var add = AttributeModifier.Operation.ADD_VALUE;
        // With ADD_MULTIPLIED_TOTAL, -1.0 multiplies the final value by zero, so it freezes the
        // attribute; -0.4 cuts it by 40 percent.
        var mult = AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
        modifier(p, Attributes.ATTACK_DAMAGE, "hemophobia", PhobiaEffects.attackPenalty(s), mult);
        modifier(p, Attributes.MOVEMENT_SPEED, "phobia_hesitation", PhobiaEffects.hesitation(s) ? -1.0 : 0.0, mult);
        // Added to the base scale, so a base of 1.0 becomes about 0.83.
        modifier(p, Attributes.SCALE, "short", s.has(Ailment.SHORT) ? -0.1667 : 0.0, add);
        modifier(p, Attributes.BLOCK_INTERACTION_RANGE, "short_block", s.has(Ailment.SHORT) ? -0.5 : 0.0, add);
        modifier(p, Attributes.ENTITY_INTERACTION_RANGE, "short_entity", s.has(Ailment.SHORT) ? -0.5 : 0.0, add);
        modifier(p, Attributes.MOVEMENT_SPEED, "narcolepsy_sleep",
                s.has(Ailment.NARCOLEPSY) && s.value("narcolepsy.episode") > 0.0 ? -1.0 : 0.0, mult);
        modifier(p, Attributes.JUMP_STRENGTH, "narcolepsy_sleep",
                s.has(Ailment.NARCOLEPSY) && s.value("narcolepsy.episode") > 0.0 ? -1.0 : 0.0, mult);
        modifier(p, Attributes.MOVEMENT_SPEED, "seizure_lock",
                s.has(Ailment.SEIZURES) && s.value("seizures.episode") > 0.0 ? -1.0 : 0.0, mult);
        modifier(p, Attributes.JUMP_STRENGTH, "seizure_lock",
                s.has(Ailment.SEIZURES) && s.value("seizures.episode") > 0.0 ? -1.0 : 0.0, mult);
        modifier(p, Attributes.MOVEMENT_SPEED, "withdrawal_anorexia", AilmentCombinations.withdrawalPenalty(s), mult);
        modifier(p, Attributes.MOVEMENT_SPEED, "oil_poisoning", s.has(Ailment.OIL_POISONING) ? -0.4 : 0.0, mult);
        modifier(p, Attributes.MOVEMENT_SPEED, "leg", s.has(Ailment.AMPUTATED_LEG) ? -1.0 : 0.0, mult);
        modifier(p, Attributes.ATTACK_SPEED, "arthritis", AilmentCombinations.attackPenalty(s), mult);
        modifier(p, Attributes.FALL_DAMAGE_MULTIPLIER, "brittle", AilmentCombinations.fallExtra(s), mult);
        modifier(p, Attributes.SAFE_FALL_DISTANCE, "brittle_safe", s.has(Ailment.BRITTLE_BONES) ? -1.5 : 0.0, add);
        modifier(p, Attributes.MAX_HEALTH, "cancer",
                s.has(Ailment.CANCER) ? -HealthScaling.cancerReduction(s.value("cancer.lost")) : 0.0, mult);
        // A lower cancer max health would otherwise leave current health above the new cap.
        if (p.getHealth() > p.getMaxHealth())
            p.setHealth(p.getMaxHealth());
    }

    public static void tick(ServerPlayer p, AilmentState s) {
        cleanInactive(p, s);
        // These cooldowns count down by one per tick, but only while positive.
        for (String key : List.of("ender_instability.cooldown", "hyperacusis.cooldown", "hyperacusis.interrupt"))
            if (s.value(key) > 0.0)
                s.value(key, s.value(key) - 1.0);
        if (s.has(Ailment.PNEUMONIA))
            effect(p, Ailment.PNEUMONIA, MobEffects.WEAKNESS);
        if (s.has(Ailment.BLIND))
            effect(p, Ailment.BLIND, MobEffects.BLINDNESS);
        if (s.has(Ailment.INTOXICATED))
            effect(p, Ailment.INTOXICATED, MobEffects.HUNGER);
        if (s.has(Ailment.WITHDRAWAL)) {
            effect(p, Ailment.WITHDRAWAL, MobEffects.MOVEMENT_SLOWDOWN);
            // Caps food at 10 and saturation at 10.0; higher values are lowered each tick.
            p.getFoodData().setFoodLevel(Math.min(10, p.getFoodData().getFoodLevel()));
            p.getFoodData().setSaturation(Math.min(10.0f, p.getFoodData().getSaturationLevel()));
        }
        // Each tick has a 1 in 2700 chance to add one to cancer.lost, which stops at 14.
        if (s.has(Ailment.CANCER) && ServerEvents.RNG.nextInt(2700) == 0)
            s.value("cancer.lost", Math.min(14.0, s.value("cancer.lost") + 1.0));
        // The off-hand is emptied every tick. With kleptomania the item goes into the inventory,
        // and any part that does not fit returns to the off-hand; otherwise it is dropped.
        if (s.has(Ailment.AMPUTATED_OFFHAND) && !p.getOffhandItem().isEmpty()) {
            ItemStack stack = p.getOffhandItem().copy();
            p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
            if (s.has(Ailment.KLEPTOMANIA)) {
                p.getInventory().add(stack);
                if (!stack.isEmpty())
                    p.setItemSlot(EquipmentSlot.OFFHAND, stack);
            } else
                p.drop(stack, false);
        }
        if (s.has(Ailment.DEMENTIA) && ServerEvents.RNG.nextInt(AilmentCombinations.dementiaPeriod(s)) == 0) {
            ArrayList<ItemStack> candidates = new ArrayList<>();
            // Slots 9 to 35 are the main inventory above the hotbar; blocked slots are skipped.
            for (int i = 9; i < 36; i++) {
                ItemStack stack = p.getInventory().getItem(i);
                if (!InventoryLimits.blocked(p,
                        i) && !stack.isEmpty())
                    candidates.add(stack);
            }
            if (!candidates.isEmpty()) {
                ItemStack source = candidates.get(ServerEvents.RNG.nextInt(candidates.size()));
                ItemEntity drop = new ItemEntity(p.level(), p.getX(), p.getY() + 1,
                        p.getZ(), source.copyWithCount(1));
                double angle = ServerEvents.RNG.nextDouble() * Math.PI * 2;
                // Throws one item at horizontal speed 0.55 in a random direction with an upward
                // speed of 0.25; it cannot be picked up for 100 ticks.
                drop.setDeltaMovement(Math.cos(angle) * 0.55, 0.25, Math.sin(angle) * 0.55);
                drop.setPickUpDelay(100);
                // The source stack shrinks only if the entity actually spawned, so no item is
                // lost.
                if (p.level().addFreshEntity(drop)) {
                    source.shrink(1);
                    p.getInventory().setChanged();
                    p.containerMenu.broadcastChanges();
                }
            }
        }
        if (s.has(Ailment.ASTHMA) && !p.isUnderWater()) {
            // Starts at max air and is kept in the state because it refills at 1.5 per tick, a
            // fraction the int air supply cannot hold. With a max of 300 and 298.5 stored, one
            // tick of walking reaches the clamp at 300.
            double air = s.values.getOrDefault("asthma.air", (double) p.getMaxAirSupply());
            air = Math
                    .clamp(air + (p.isSprinting() ? -AilmentCombinations.asthmaDrain(s) : 1.5),
                            0.0, p.getMaxAirSupply());
            s.value("asthma.air", air);
            p.setAirSupply((int) air);
            // At zero air, 2 damage is dealt once every 20 ticks.
            if (air <= 0 && p.tickCount % 20 == 0)
                ServerEvents.damage(p, "asthma", 2.0f);
        }
        // An exposure check every 10 ticks resets the poison window to 100 ticks.
        if (s.has(Ailment.POLLEN_ALLERGY) && p.tickCount % 10 == 0 && Pollen.exposed(p))
            s.value("pollen_allergy.remaining", 100.0);
        if (s.has(Ailment.POLLEN_ALLERGY) && s.value("pollen_allergy.remaining") > 0.0) {
            effect(p, Ailment.POLLEN_ALLERGY, MobEffects.POISON);
            s.value("pollen_allergy.remaining", s.value("pollen_allergy.remaining") - 1.0);
        }
        if (s.has(Ailment.SEIZURES)) {
            var mining = (MiningAccessor) p.gameMode;
            // Airborne means off the ground, not riding, not in water, and moving vertically
            // faster than 0.01.
            boolean airborne = !p.onGround() && !p.isPassenger() && !p.isInWaterOrBubble()
                    && Math.abs(p.getDeltaMovement().y) > 0.01;
            boolean active = p.isSprinting() || mining.ao$mining() || mining.ao$finishingMining() || airborne
                    || p.getAbilities().flying || p.isFallFlying();
            // When this returns true, the notice shows the episode in seconds; for example, 200
            // ticks shows as 10.
            if (SeizureRules.tick(s, active, ServerEvents.RNG)) {
                ServerEvents.notice(p, "Seizure attack: " + (int) (s.value("seizures.episode") / 20) + " seconds");
                Payloads.sync(p);
            }
            if (s.value("seizures.episode") > 0.0) {
                p.stopUsingItem();
                p.setDeltaMovement(new Vec3(0, p.getDeltaMovement().y, 0));
                // Damage lands when the remaining ticks are a multiple of 12, such as at 240, 228
                // and so on.
                if ((int) s.value("seizures.episode") % 12 == 0)
                    ServerEvents.damage(p, "seizure", SeizureRules.DAMAGE);
                s.value("seizures.episode", s.value("seizures.episode") - 1.0);
            }
        }
        if (s.has(Ailment.VERTIGO)) {
            // A running episode counts down; otherwise each tick may start a new one at a random
            // rate.
            if (s.value("vertigo.episode") > 0.0)
                s.value("vertigo.episode", s.value("vertigo.episode") - 1.0);
            else if (ServerEvents.RNG.nextInt(AilmentCombinations.vertigoPeriod(s)) == 0)
                s.value("vertigo.episode", AilmentCombinations.vertigoDuration(s));
        }
        if (s.has(Ailment.NARCOLEPSY)) {
            // During an episode the player cannot use items, sprint, ride or fly, and keeps only
            // downward vertical motion.
            if (s.value("narcolepsy.episode") > 0.0) {
                s.value("narcolepsy.episode", s.value("narcolepsy.episode") - 1.0);
                p.stopUsingItem();
                p.setSprinting(false);
                p.stopRiding();
                if (p.getAbilities().flying) {
                    p.getAbilities().flying = false;
                    p.onUpdateAbilities();
                }
                p.setDeltaMovement(new Vec3(0, Math.min(0, p.getDeltaMovement().y), 0));
            } else if (ServerEvents.RNG.nextInt(4000) == 0)
                if (s.has(Ailment.INSOMNIA))
                    ServerEvents.damage(p, "narcolepsy", p.getMaxHealth() * 0.5f);
                else {
                    s.value("narcolepsy.episode", 90.0);
                    if (p.getAbilities().flying) {
                        p.getAbilities().flying = false;
                        p.onUpdateAbilities();
                    }
                }
        }
        if (s.has(Ailment.HEMOPHILIA) && s.value("hemophilia.bleed") > 0) {
            // Damage lands when the remaining bleed ticks are a multiple of the period.
            if ((int) s.value("hemophilia.bleed") % AilmentCombinations.bleedPeriod(s) == 0)
                ServerEvents.damage(p, "bleeding", Config.BLEED_DAMAGE.get().floatValue());
            s.value("hemophilia.bleed", s.value("hemophilia.bleed") - 1.0);
        }
        if (s.has(Ailment.PHOTOSENSITIVITY)) {
            // Exposure needs a skylit dimension, daytime, no rain and open sky; any break resets
            // the counter to zero.
            boolean exposed = p.level().dimensionType().hasSkyLight() && p.level().isDay() && !p.level().isRaining()
                    && p.level().canSeeSky(p.blockPosition());
            double t = exposed ? s.value("photosensitivity.exposure") + 1.0 : 0.0;
            s.value("photosensitivity.exposure", t);
            // Damage starts when the counter reaches the configured threshold and repeats every
            // 100 ticks. With a threshold of 200, it lands at 200, 300, 400 and so on.
            if (t >= Config.SUN_EXPOSURE.get() && ((int) t - Config.SUN_EXPOSURE.get()) % 100 == 0)
                ServerEvents.damage(p, "sunlight", Config.SUN_DAMAGE.get().floatValue());
        }
        // Runs after every other ailment has been handled, with the state as they left it.
        StaticBuildup.tick(p, s);
    }
}
