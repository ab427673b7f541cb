/*
 * Tracks each player's weather and fluid exposure every tick and runs the pneumonia and
 * oil-poisoning symptom cycles for players who have them. tick keeps a Track per player UUID
 * holding its own ExposureRules, and drops it when the player changes dimension, skips a tick or
 * jumps more than 8 blocks, so exposure restarts from scratch. Each tick's armor, swimming, rain
 * and oil readings go to that ExposureRules, and its Result may grant an ailment. Symptom counters
 * live in AilmentState values, so they persist with the player's state rather than the Track.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.ExposureRules;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public final class EnvironmentalExposure {
    private static final TagKey<Fluid> OILS = TagKey.create(Registries.FLUID, Afflictions.id("oils"));
    /**
     * A fluid is oil only if it or its source is in OILS and neither is in EXCLUDED, so exclusion
     * always wins.
     */
    private static final TagKey<Fluid> EXCLUDED = TagKey.create(Registries.FLUID, Afflictions.id("oil_exclusions"));

    /**
     * Per-player exposure memory: pos, dim and tick are the last sample, used to detect
     * discontinuities before the next ExposureRules.tick.
     */
    private static final class Track { final ExposureRules pure = new ExposureRules(); Vec3 pos; Object dim; int tick; }
    private static final Map<UUID, Track> TRACKS = new HashMap<>();

    public static void forget(UUID id) { TRACKS.remove(id); }
    public static void clear() { TRACKS.clear(); }

    /**
     * True only for an ArmorItem worn in its own slot, so a non-armor item in the head slot does
     * not count.
     */
    private static boolean armor(ServerPlayer p, EquipmentSlot s) { ItemStack stack = p.getItemBySlot(s); return stack.getItem() instanceof ArmorItem item && item.getEquipmentSlot() == s; }

    private static boolean immersedInOil(ServerPlayer p) {
        if (p.isPassenger()) return false;
        // Despite the name, the sample point is the bounding box centre, not the eye.
        Vec3 eye = p.getBoundingBox().getCenter();
        BlockPos pos = BlockPos.containing(eye);
        FluidState fs = p.level().getFluidState(pos);
        // The fluid surface is the block's Y plus the fluid height; the player counts as immersed
        // only if that surface is above the sample point.
        if (fs.isEmpty() || pos.getY() + fs.getHeight(p.level(), pos) <= eye.y) return false;
        Fluid f = fs.getType();
        Fluid source = f instanceof FlowingFluid fl ? fl.getSource() : f;
        return !fs.is(EXCLUDED) && !source.defaultFluidState().is(EXCLUDED)
            && (fs.is(OILS) || source.defaultFluidState().is(OILS));
    }

    public static boolean retching(ServerPlayer p) { AilmentState s = StateStore.get(p); return ServerEvents.eligible(p) && s.has(Ailment.OIL_POISONING) && s.value("oil_poisoning.retch") > 0; }

    public static void tick(ServerPlayer p, AilmentState s) {
        Track old = TRACKS.get(p.getUUID());
        // Example: a 10-block teleport gives a squared distance of 100 > 64, so the old Track and
        // its accumulated exposure are discarded.
        if (old != null && (!old.dim.equals(p.level().dimension()) || old.tick != p.tickCount - 1
                || old.pos.distanceToSqr(p.position()) > 64)) forget(p.getUUID());
        Track t = TRACKS.computeIfAbsent(p.getUUID(), id -> new Track());
        t.pos = p.position();
        t.dim = p.level().dimension();
        t.tick = p.tickCount;
        boolean full = armor(p, EquipmentSlot.HEAD) && armor(p, EquipmentSlot.CHEST)
            && armor(p, EquipmentSlot.LEGS) && armor(p, EquipmentSlot.FEET);
        boolean swim = !p.isPassenger() && p.isInWater() && (p.isSwimming() || p.isUnderWater() || !p.onGround());
        boolean rain = p.level().isRainingAt(BlockPos.containing(p.getEyePosition()));
        ExposureRules.Result r = t.pure.tick(swim, full, rain, armor(p, EquipmentSlot.HEAD), immersedInOil(p),
            s.has(Ailment.PNEUMONIA), s.has(Ailment.OIL_POISONING));
        // Notice and sync happen only when grant returns true.
        if (r.pneumonia() && s.grant(Ailment.PNEUMONIA, Config.rules())) {
            ServerEvents.notice(p, "Exposure caused Pneumonia.");
            Payloads.sync(p);
        }
        if (r.oilPoisoning() && s.grant(Ailment.OIL_POISONING, Config.rules())) {
            ServerEvents.notice(p, "Oil exposure caused Oil Poisoning.");
            Payloads.sync(p);
        }
        if (s.has(Ailment.PNEUMONIA)) {
            // Under water, air is capped at half the maximum every tick.
            if (p.isUnderWater()) p.setAirSupply(Math.min(p.getAirSupply(), p.getMaxAirSupply() / 2));
            if (s.value("pneumonia.fever") > 0) { s.value("pneumonia.fever", s.value("pneumonia.fever") - 1); p.setSprinting(false); p.causeFoodExhaustion(0.015F); }
            else if (s.value("pneumonia.wait") > 0) s.value("pneumonia.wait", s.value("pneumonia.wait") - 1);
            else { s.value("pneumonia.wait", 400 + ServerEvents.RNG.nextInt(401));
                if (s.value("pneumonia.ready") > 0) { s.value("pneumonia.fever", 100); ServerEvents.notice(p, "Fever bout: rest until it passes."); Payloads.sync(p); }
                s.value("pneumonia.ready", 1); }
        }
        if (s.has(Ailment.OIL_POISONING)) {
            int ticks = (int) s.value("oil_poisoning.damageTicks") + 1;
            // Counter wraps at 40: a stored 39 becomes 40, is stored as 0, and deals damage,
            // giving one hit every 40 ticks.
            s.value("oil_poisoning.damageTicks", ticks % 40);
            if (ticks >= 40) ServerEvents.damage(p, "oil_poisoning", ExposureRules.oilDamage(p.getMaxHealth()));
            if (s.value("oil_poisoning.retch") > 0) { s.value("oil_poisoning.retch", s.value("oil_poisoning.retch") - 1); p.stopUsingItem(); p.setSprinting(false); }
            else if (s.value("oil_poisoning.wait") > 0) s.value("oil_poisoning.wait", s.value("oil_poisoning.wait") - 1);
            else { s.value("oil_poisoning.wait", 120); s.value("oil_poisoning.retch", 30); p.stopUsingItem(); Payloads.sync(p); }
        }
    }
}
