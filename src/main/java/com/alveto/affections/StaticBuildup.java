/*
 * Tracks each player's position from tick to tick and, while the static buildup ailment is
 * present, passes movement facts to StaticCycle; a non-negative result spawns a lightning bolt on
 * the player and deals capped damage. The bolt carries the player's UUID so that struck cancels
 * the lightning hit on that same player. Before the bolt spawns, fire already in the 3x3x3 volume
 * around it is recorded, and ownFire later treats only newly appeared fire there as the player's
 * own, putting them out and cancelling fire damage while they stand in it. All per-player maps are
 * static and shared; teleports drop the position sample and clear empties everything.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.StaticCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Tick-driven static tracking, lightning strikes, and suppression of fire that spawns within the strike volume. */
@EventBusSubscriber(modid = "afflictions_oddities")
public final class StaticBuildup {
    /**
     * Previous tick's position, dimension id and tickCount, compared with the current sample to
     * judge whether movement was continuous.
     */
    private record Sample(Vec3 position, String dimension, int tick) {}
    private static final Map<UUID, Sample> LAST = new HashMap<>();

    public static void forget(UUID id) { LAST.remove(id); }

    /**
     * Fire positions that already existed when the bolt was created, so fire the bolt did not
     * cause is never suppressed.
     */
    private record Strike(LightningBolt bolt, Set<BlockPos> existing) {}
    private static final Map<UUID, List<Strike>> STRIKES = new HashMap<>();
    private static final Map<UUID, Set<BlockPos>> FIRES = new HashMap<>();
    /**
     * Dimension key seen by the last ownFire call for each player; a change discards that player's
     * strikes and tracked fires.
     */
    private static final Map<UUID, Object> FIRE_DIMENSIONS = new HashMap<>();
    public static void clear() { LAST.clear(); STRIKES.clear(); FIRES.clear(); FIRE_DIMENSIONS.clear(); }

    /**
     * Scans the 27 positions centred on the bolt; immutable copies are required because
     * betweenClosed reuses one mutable position while iterating.
     */
    private static Set<BlockPos> nearbyFire(LightningBolt bolt) {
        var result = new HashSet<BlockPos>();
        for (var pos : BlockPos.betweenClosed(bolt.blockPosition().offset(-1, -1, -1), bolt.blockPosition().offset(1, 1, 1))) {
            if (bolt.level().getBlockState(pos).getBlock() instanceof BaseFireBlock) result.add(pos.immutable());
        }
        return result;
    }

    /**
     * Resets on a dimension change, adds fire that is new since each same-level strike, drops
     * strikes whose bolt is removed or elsewhere, prunes positions that are no longer fire, then
     * tests overlap; the 0.001 shrink keeps mere face contact with an adjacent fire block from
     * counting.
     */
    private static boolean ownFire(ServerPlayer p) {
        var previous = FIRE_DIMENSIONS.put(p.getUUID(), p.level().dimension());
        if (previous != null && !previous.equals(p.level().dimension())) {
            FIRES.remove(p.getUUID()); STRIKES.remove(p.getUUID());
        }
        List<Strike> strikes = STRIKES.get(p.getUUID());
        var fires = FIRES.computeIfAbsent(p.getUUID(), k -> new HashSet<>());
        if (strikes != null) {
            // Rescanning on every call while the bolt lives also attributes fire that spreads into
            // the volume after the strike.
            for (Strike strike : strikes) if (strike.bolt.level() == p.level()) {
                var created = nearbyFire(strike.bolt); created.removeAll(strike.existing); fires.addAll(created);
            }
            strikes.removeIf(strike -> strike.bolt.isRemoved() || strike.bolt.level() != p.level());
        }
        fires.removeIf(pos -> !(p.level().getBlockState(pos).getBlock() instanceof BaseFireBlock));
        return fires.stream().anyMatch(pos -> p.getBoundingBox().deflate(0.001).intersects(new AABB(pos)));
    }

    @SubscribeEvent public static void teleport(EntityTeleportEvent e) { forget(e.getEntity().getUUID()); }

    public static void tick(ServerPlayer p, AilmentState s) {
        var now = new Sample(p.position(), p.level().dimension().location().toString(), p.tickCount);
        var old = LAST.put(p.getUUID(), now);
        if (old != null && !old.dimension.equals(now.dimension)) {
            STRIKES.remove(p.getUUID()); FIRES.remove(p.getUUID());
        }
        // Runs before the ailment check, so fire from an earlier strike is still handled after the
        // ailment is gone.
        if (ownFire(p)) p.clearFire();
        if (!s.has(Ailment.STATIC_BUILDUP)) return;
        // Horizontal distance only; it is 0 on a player's first sample.
        double distance = old == null ? 0 : now.position.subtract(old.position).horizontalDistance();
        // Requires consecutive ticks in one dimension, no riding, at most 2 blocks horizontally
        // and 3 vertically; for example a 2.5-block horizontal jump in one tick breaks continuity.
        boolean continuous = old != null && old.dimension.equals(now.dimension) && now.tick == old.tick + 1
            && !p.isPassenger() && distance <= 2 && Math.abs(now.position.y - old.position.y) <= 3;
        boolean sprinting = p.isSprinting() && !p.isPassenger() && !p.getAbilities().flying && !p.isFallFlying()
            && s.value("narcolepsy.episode") <= 0;
        double damage = StaticCycle.tick(s, sprinting, p.isShiftKeyDown(), distance, continuous, Config.STATIC_TICKS.get(), p.onGround());
        // A negative result means no strike this tick.
        if (damage < 0) return;
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(p.serverLevel());
        if (bolt == null) return;
        bolt.moveTo(p.position());
        bolt.getPersistentData().putUUID("ao.staticTarget", p.getUUID());
        // The fire snapshot is taken before addFreshEntity, so it records only fire present before
        // the bolt exists.
        STRIKES.computeIfAbsent(p.getUUID(), k -> new ArrayList<>()).add(new Strike(bolt, nearbyFire(bolt)));
        p.serverLevel().addFreshEntity(bolt);
        // Damage is capped by the config value; for example 7.5 with a cap of 5 deals 5.
        ServerEvents.damage(p, "static", (float) Math.min(damage, Config.STATIC_DAMAGE.get()));
    }

    @SubscribeEvent public static void struck(EntityStruckByLightningEvent e) {
        CompoundTag data = e.getLightning().getPersistentData();
        // Cancels only for the tagged player; other entities hit by the same bolt are still
        // struck.
        if (data.hasUUID("ao.staticTarget") && data.getUUID("ao.staticTarget").equals(e.getEntity().getUUID())) e.setCanceled(true);
    }
    @SubscribeEvent public static void fire(LivingIncomingDamageEvent e) {
        // Only in-fire and on-fire damage is cancelled, and only while the player overlaps fire
        // attributed to their own strikes.
        if (e.getEntity() instanceof ServerPlayer p && (e.getSource().is(DamageTypes.IN_FIRE) || e.getSource().is(DamageTypes.ON_FIRE)) && ownFire(p)) {
            e.setCanceled(true); p.clearFire();
        }
    }
}
