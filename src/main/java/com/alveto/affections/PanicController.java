/*
 * Drives a per-player panic meter from phobia triggers. Each server tick, `tick` counts down
 * one-shot event timers and samples the surroundings every fifth tick. It then turns the phobias
 * that the last sample marked active into gain, adds enderman and hallucination gain, subtracts
 * relief from calming flowers and a nearby tame wolf, and passes both to PanicRules. Steps share
 * results only through keyed values in AilmentState: `sample` writes "fear.active.*", "fear.dog",
 * "fear.enderman" and "fear.count", and the gain and relief steps read them on later ticks. When
 * PanicRules.tick returns true, a worn helmet may be damaged; otherwise a random mental ailment is
 * granted.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.FearExposure;
import com.alveto.affections.core.FearGeometry;
import com.alveto.affections.core.PanicRules;
import com.alveto.affections.core.PhobiaEffects;
import com.alveto.affections.integration.PhobiaAdapters;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Samples phobia triggers around a player and drives the panic meter. */
public final class PanicController {
    private PanicController() {
    }

    /**
     * Records a one-shot trigger for a phobia the player has, and does nothing otherwise. Taking
     * the maximum means a shorter event never cuts an ongoing one: 30 ticks left plus event(...,
     * 10) keeps 30. `tick` counts the value down by one per tick, and `sample` treats any positive
     * value as the phobia being present.
     */
    public static void event(AilmentState state, Ailment phobia, int ticks) {
        if (state.has(phobia)) {
            String key = "fear.event." + phobia.id();
            state.value(key, Math.max(state.value(key), ticks));
        }
    }

    public static void tick(ServerPlayer player, AilmentState state) {
        // Returns before the countdown and sampling, so event timers are not decremented while
        // panic is suppressed.
        if (PanicRules.suppressed(state)) {
            PanicRules.clear(state);
            state.value("fear.count", 0);
            return;
        }
        for (Ailment ailment : Ailment.values()) {
            if (!ailment.phobia()) {
                continue;
            }
            String key = "fear.event." + ailment.id();
            if (state.value(key) > 0) {
                state.value(key, state.value(key) - 1);
            }
        }
        // Between samples, the flags written by the last sample stay in force for the gain and
        // relief steps.
        if (player.tickCount % 5 == 0) {
            sample(player, state);
        }

        PhobiaEffects.tick(state);
        // PhobiaEffects runs every tick, and when it reports an interruption the item the player
        // is using is released.
        if (PhobiaEffects.interrupted(state)) {
            player.stopUsingItem();
        }
        snakeReaction(player, state);

        List<Double> rates = new ArrayList<>();
        for (Ailment ailment : Ailment.values()) {
            // Only phobias that the player holds and that the last sample flagged active add a
            // rate.
            if (!ailment.phobia() || !state.has(ailment) || state.value("fear.active." + ailment.id()) <= 0) {
                continue;
            }
            double rate = Config.PHOBIA_RATES.get(ailment).get(); // negative falls back to the shared phobia rate
            rates.add(rate < 0 ? Config.PANIC_PHOBIA.get() : rate);
        }
        double gain = PanicRules.phobiaGain(rates,
                Config.PANIC_PHOBIA_EXTRA.get(), Config.PANIC_PHOBIA_CAP.get());
        // The enderman flag comes from `sample` and adds flat gain regardless of which phobias the
        // player holds.
        if (state.value("fear.enderman") > 0) {
            gain += Config.PANIC_ENDERMAN.get();
        }
        if (PanicRules.mentalSource(state, Ailment.HALLUCINATIONS)
                && state.value("hallucinations.panic") > 0) {
            gain += Config.PANIC_HALLUCINATION.get();
        }

        boolean mainFlower = PhobiaAdapters.calmingFlower(player.getMainHandItem());
        boolean offFlower = PhobiaAdapters.calmingFlower(player.getOffhandItem());
        // The third argument is true only when both hands hold calming flowers that are different
        // items. Two of the same flower count as flowers in both hands but not as a distinct pair.
        double relief = Config.PANIC_FLOWER.get() * PanicRules.flowerRelief(
                mainFlower, offFlower,
                mainFlower && offFlower && player.getMainHandItem().getItem() != player.getOffhandItem().getItem());
        relief += state.value("fear.dog") > 0 ? Config.PANIC_DOG.get() : 0;
        if (PanicRules.tick(state, gain, relief, Config.PANIC_FULL_TICKS.get())) {
            // A worn helmet takes damage in place of a new mental ailment.
            if (ServerEvents.helmet(player)) {
                // A helmet is damaged only when at least one mental ailment could have been
                // granted. With no candidates, a full meter does nothing to the helmet.
                var candidates = state.acquisitionCandidates(
                        Config.rules(), AilmentCategory.MENTAL, null);
                if (!candidates.isEmpty()) {
                    ServerEvents.damageHelmet(player);
                }
            } else {
                state.randomMentalGrant(Config.rules(), ServerEvents.RNG);
            }
        }
    }

    private static void sample(ServerPlayer player, AilmentState state) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        // The entity list covers 16 blocks around the player's box and skips the player, dead
        // entities and anything tagged SAFE_ENTITIES. It is reused by every check in `continuous`.
        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(16), e -> e != player && e.isAlive()
                        && !e.getType().is(PhobiaAdapters.SAFE_ENTITIES));
        // 36 is six blocks squared. Any tame wolf counts, not only one owned by this player.
        boolean dog = nearby.stream().anyMatch(e -> e instanceof Wolf wolf && wolf.isTame()
                && player.distanceToSqr(wolf) <= 36 && player.hasLineOfSight(wolf));
        state.value("fear.dog", dog ? 1 : 0);
        // Endermen are searched in a wider 64-block box and are not subject to the SAFE_ENTITIES
        // filter. Only those targeting this player count.
        boolean aggressiveEnderman = !level.getEntitiesOfClass(EnderMan.class,
                player.getBoundingBox().inflate(64), e -> e.isAlive() && e.getTarget() == player).isEmpty();
        state.value("fear.enderman", aggressiveEnderman ? 1 : 0);

        // The label shown as the panic source prefers an angry enderman, and otherwise takes the
        // first active phobia in Ailment.values() order.
        int active = 0; String source = aggressiveEnderman ? "Angry Enderman" : "";
        for (Ailment ailment : Ailment.values()) {
            if (!ailment.phobia()) {
                continue;
            }
            // Short-circuiting matters: `continuous` is skipped when the phobia is not held or an
            // event timer is running. Its state-writing branches (fear.alone, fear.dark,
            // fear.cramped, fear.open, wolf familiarity, fear.dirty) then do not update on that
            // sample.
            boolean present = state.has(ailment) && (state.value("fear.event." + ailment.id()) > 0
                    || continuous(player, state, ailment, nearby, pos));
            state.value("fear.active." + ailment.id(), present ? 1 : 0);
            if (present) {
                active++;
                if (source.isEmpty()) {
                    source = ailment.title;
                }
            }
        }
        // Counts the phobias present in this sample, not counting the enderman.
        state.value("fear.count", active);
        state.texts.put("panic.source", source);
    }

    /**
     * Returns whether a phobia's ongoing trigger holds right now, using the shared entity list.
     * Several branches also update counters in state.
     */
    private static boolean continuous(ServerPlayer player, AilmentState state,
                                      Ailment ailment, List<LivingEntity> nearby, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        return switch (ailment) {
            case ARACHNOPHOBIA -> nearby.stream().anyMatch(e -> e instanceof Spider && visible(player, e, 8));
            case ENTOMOPHOBIA -> nearby.stream().anyMatch(e -> (e instanceof Bee
                    || e.getType().is(PhobiaAdapters.INSECTS)) && visible(player, e, 6));
            case NECROPHOBIA -> nearby.stream().anyMatch(e -> (e instanceof Zombie
                            || e instanceof AbstractSkeleton
                            || e instanceof Phantom
                            || e instanceof WitherBoss) && visible(player, e, 8))
                    || PhobiaAdapters.nearbyBlock(player, false, state);
            case AUTOMATONOPHOBIA -> nearby.stream().anyMatch(e -> (e instanceof ArmorStand || e instanceof IronGolem
                    || e instanceof SnowGolem) && visible(player, e, 8));
            case OPHIDIOPHOBIA -> nearby.stream()
                    .anyMatch(e -> e.getType().is(PhobiaAdapters.SNAKES)
                            && visible(player, e, 8));
            case MECHANOPHOBIA -> PhobiaAdapters.nearbyBlock(player, true, state);
            // Alone means no other player and no tame animal in the filtered list, so a tame pet
            // tagged SAFE_ENTITIES does not keep the player company. The result goes through
            // FearExposure.sustained with the state and key "fear.alone", so it can depend on
            // earlier samples.
            case AUTOPHOBIA -> FearExposure.sustained(state, "fear.alone",
                    nearby.stream().noneMatch(e -> e instanceof ServerPlayer || e instanceof TamableAnimal tame && tame.isTame()), 5, 200);
            // The loop uses `|=` instead of stopping at the first match, so every visible wolf's
            // familiarity is updated on each sample.
            case CYNOPHOBIA -> {
                boolean approaching = false;
                for (LivingEntity entity : nearby) {
                    if (entity instanceof Wolf wolf && visible(player, wolf, 6)) {
                        String key = "familiar.wolf." + wolf.getUUID();
                        if (wolf.isOwnedBy(player) && wolf.getTarget() != player) {
                            // Familiarity is kept per wolf UUID and grows by 5 per sample for an
                            // owned wolf that is not targeting the player, capped at 1200. From
                            // zero, that is 240 samples, about 1200 ticks at one sample every five
                            // ticks. Nothing here lowers it.
                            state.value(key, Math.min(1200, state.value(key) + 5));
                        }
                        approaching |= FearGeometry.approachingDog(
                                wolf.getDeltaMovement().dot(player.position().subtract(wolf.position())), state.value(key));
                    }
                }
                yield approaching;
            }
            case SCOPOPHOBIA -> nearby.stream().anyMatch(e -> e instanceof ServerPlayer other
                    && FearGeometry.watched(player.distanceToSqr(other),
                    other.hasLineOfSight(player),
                    other.getLookAngle().dot(player.getEyePosition().subtract(other.getEyePosition()).normalize())));
            case CHRONOPHOBIA -> FearGeometry.anticipating(
                    state.timerEnabled, state.next, state.interval(Config.rules()));
            case NYCTOPHOBIA -> FearExposure.sustained(state, "fear.dark",
                    level.getMaxLocalRawBrightness(pos) < 5, 5, 60);
            // Cramped means at least two horizontal neighbours at foot level are solid, or the
            // block two above the feet has a collision shape.
            case CLAUSTROPHOBIA -> FearExposure.sustained(state, "fear.cramped",
                    count(level, pos) >= 2 || !level.getBlockState(pos.above(2)).getCollisionShape(level, pos.above(2)).isEmpty(), 5, 60);
            // Open sky counts only when no horizontal ray within eight blocks hits a wall.
            case AGORAPHOBIA -> FearExposure.sustained(state, "fear.open",
                    level.canSeeSky(pos) && Direction.Plane.HORIZONTAL.stream().allMatch(direction ->
                            level.clip(new ClipContext(player.getEyePosition(),
                            player.getEyePosition().add(direction.getStepX() * 8.0, 0, direction.getStepZ() * 8.0),
                            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).getType() == HitResult.Type.MISS), 5, 100);
            case THALASSOPHOBIA -> FearGeometry.deepWater(player.isInWater(),
                    player.isPassenger(), player.isInWater() && !player.isPassenger() ? waterDepth(player, pos) : 0);
            case ACROPHOBIA -> FearGeometry.heights(player.getXRot(),
                    player.getXRot() > 25 && ledge(player) != null);
            case PYROPHOBIA -> fireNearby(player);
            case MYSOPHOBIA -> {
                boolean dirty = PhobiaAdapters.dirty(player.getMainHandItem())
                        || PhobiaAdapters.dirty(player.getOffhandItem());
                // Works as a latch: a dirty item in either hand sets it, and only being in water
                // clears it. Dropping the item does not.
                if (player.isInWater()) {
                    state.value("fear.dirty", 0);
                } else if (dirty) {
                    state.value("fear.dirty", 1);
                }
                yield state.value("fear.dirty") > 0;
            }
            default -> false;
        };
    }

    private static boolean visible(ServerPlayer player, LivingEntity entity, int range) {
        // The last argument is the cosine of the angle between the player's look and the direction
        // to the entity's eyes.
        return FearGeometry.visible(player.distanceToSqr(entity), range,
                player.hasLineOfSight(entity), player.getLookAngle().dot(entity.getEyePosition().subtract(player.getEyePosition()).normalize()));
    }

    /**
     * Runs every tick and pushes the player away from the nearest visible snake. After a push, a
     * 200-tick cooldown in "fear.snakeRecovery" blocks further pushes.
     */
    private static void snakeReaction(ServerPlayer player, AilmentState state) {
        String key = "fear.snakeRecovery";
        if (state.value(key) > 0) {
            state.value(key, state.value(key) - 1);
            return;
        }
        // No push happens while airborne, riding, swimming, flying, or during a narcolepsy,
        // seizure or precipice-compulsion episode.
        if (!state.has(Ailment.OPHIDIOPHOBIA) || state.value("fear.active.ophidiophobia") <= 0
                || !player.onGround() || player.isPassenger() || player.isInWater() || player.getAbilities().flying
                || state.value("narcolepsy.episode") > 0 || state.value("seizures.episode") > 0
                || state.value("precipice_compulsion.episode") > 0) {
            return;
        }
        // This search does its own 8-block query and is not filtered by SAFE_ENTITIES.
        LivingEntity snake = player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(8), e -> e.getType()
                        .is(PhobiaAdapters.SNAKES) && visible(player, e, 8)).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
        if (snake == null) {
            return;
        }
        // Horizontal direction away from the snake, scaled to a 0.16-block push.
        Vec3 direction = player.position().subtract(snake.position()).multiply(1, 0, 1).normalize().scale(0.16);
        // The check uses the unit direction, so it requires a full block of clear, grounded path
        // rather than just the 0.16 push distance.
        if (!clearApproach(player, direction.normalize(), true)) {
            // No safe footing away from the snake, so no push.
            return;
        }
        // The cooldown starts only when a push is applied. The push keeps the player's vertical
        // velocity, and hurtMarked makes the server send the new motion to the client.
        state.value(key, 200);
        player.setDeltaMovement(direction.add(0, player.getDeltaMovement().y, 0));
        player.hurtMarked = true;
    }

    /** Checks that the box swept along the delta stays in loaded chunks, hits nothing and, if asked, keeps safe solid ground below. */
    static boolean clearApproach(ServerPlayer player, Vec3 direction, boolean requireGround) {
        // One step per 0.2 blocks: a unit direction gives 5 steps at 0.2, 0.4, ..., 1.0, and a
        // 2.9-block delta gives 15. A zero delta still tests the current box once.
        int steps = Math.max(1, (int) Math.ceil(direction.length() / 0.2));
        for (int step = 1; step <= steps; step++) {
            AABB hitbox = player.getBoundingBox().move(direction.scale(step / (double) steps));
            // Fails rather than reading blocks in unloaded chunks. This runs before the collision
            // test for each step.
            for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(hitbox.minX, hitbox.minY, hitbox.minZ),
                    BlockPos.containing(hitbox.maxX, hitbox.maxY, hitbox.maxZ))) {
                if (!player.level().hasChunkAt(p)) {
                    return false;
                }
            }
            if (!player.level().noCollision(player, hitbox)) {
                return false;
            }
            if (requireGround) {
                // Checks a layer 0.1 below the box across its whole footprint. Each block must be
                // a full collision block with no fluid and must not be fire, magma or cactus, so a
                // slab or partial block fails.
                for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(hitbox.minX, hitbox.minY - 0.1, hitbox.minZ),
                        BlockPos.containing(hitbox.maxX, hitbox.minY - 0.1, hitbox.maxZ))) {
                    if (!player.level().hasChunkAt(p)) {
                        return false;
                    }
                    BlockState floor = player.level().getBlockState(p);
                    if (!floor.isCollisionShapeFullBlock(player.level(), p) || !player.level().getFluidState(p).isEmpty()
                            || floor.is(BlockTags.FIRE) || floor.is(Blocks.MAGMA_BLOCK)
                            || floor.is(Blocks.CACTUS)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Counts water blocks straight down from the feet, at most 8, stopping at the first non-water
     * or unloaded block. For example, feet in water over three water blocks and then sand gives 3.
     */
    private static int waterDepth(ServerPlayer player, BlockPos pos) {
        int depth = 0;
        for (int down = 0; down < 8; down++) {
            BlockPos p = pos.below(down);
            if (!player.level().hasChunkAt(p)
                    || !player.level().getFluidState(p).is(FluidTags.WATER)) {
                break;
            }
            depth++;
        }
        return depth;
    }

    /**
     * Returns how many of the four horizontal neighbours at this level have a collision shape,
     * from 0 to 4.
     */
    private static int count(ServerLevel level, BlockPos pos) {
        int count = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!level.getBlockState(pos.relative(direction)).getCollisionShape(level, pos.relative(direction)).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Scans a 9×5×9 box around the player for fire blocks or lava. A match counts if a ray from
     * the eyes to its centre, ignoring fluids, hits nothing or hits that same block first. The
     * scan returns at the first such block.
     */
    private static boolean fireNearby(ServerPlayer player) {
        for (BlockPos p : BlockPos.betweenClosed(player.blockPosition().offset(-4, -2, -4),
                player.blockPosition().offset(4, 2, 4))) {
            if (player.level().hasChunkAt(p)
                    && (player.level().getBlockState(p).is(BlockTags.FIRE)
                    || player.level().getFluidState(p).is(FluidTags.LAVA))) {
                BlockHitResult hit = player.level().clip(new ClipContext(
                        player.getEyePosition(), Vec3.atCenterOf(p),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                if (hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks a nearby reachable column that is open from foot level down five blocks, or null. */
    public static Vec3 ledge(ServerPlayer player) {
        // No ledge is offered while airborne, riding, swimming or flying.
        if (!player.onGround() || player.isPassenger() || player.isInWater() || player.getAbilities().flying) {
            return null;
        }
        Vec3 best = null;
        // Distances are squared and measured from the player's exact position to each column's
        // bottom centre. Columns lie within a radius-3 disc, excluding the player's own column.
        double bestDistance = 9;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (dx * dx + dz * dz > 9 || dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos column = player.blockPosition().offset(dx, 0, dz);
                boolean fall = true;
                // Each of the six blocks from foot level down to five below must be loaded and
                // have no collision shape.
                for (int below = 0; below <= 5; below++) {
                    if (!player.level().hasChunkAt(column.below(below))
                            || !player.level().getBlockState(column.below(below))
                            .getCollisionShape(player.level(), column.below(below)).isEmpty()) {
                        fall = false;
                        break;
                    }
                }
                if (fall) {
                    Vec3 candidate = Vec3.atBottomCenterOf(column);
                    Vec3 delta = candidate.subtract(player.position());
                    double distance = delta.lengthSqr();
                    // A closer column always wins. An equal distance replaces the current pick on
                    // a coin flip from ServerEvents.RNG.
                    if (distance <= bestDistance) {
                        // The drop box is the player's box moved onto the column and stretched
                        // five blocks down. It must be free of collisions, and the path there is
                        // checked without requiring ground, before FearExposure.reachableLedge
                        // decides.
                        AABB drop = player.getBoundingBox().move(delta).expandTowards(0, -5, 0);
                        if (FearExposure.reachableLedge(distance, fall,
                                clearApproach(player, delta, false), player.level().noCollision(player, drop))
                                && (distance < bestDistance || best == null || ServerEvents.RNG.nextBoolean())) {
                            bestDistance = distance;
                            best = candidate;
                        }
                    }
                }
            }
        }
        return best;
    }
}
