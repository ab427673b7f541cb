/*
 * Sends a player who has the dissociative rift ailment to another dimension they have already
 * visited, at random intervals, and later brings them back. tick marks each dimension as visited
 * and stores recent safe standing spots in the AilmentState. It then either handles a pending
 * return or counts calls toward the next rift roll and teleports to a verified safe spot. The
 * origin position and facing are kept under the riftReturn keys and saved before the jump, and
 * login forces an immediate return attempt. restore works through a chain of fallback destinations
 * and reports a failure to RiftRecovery when none works.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.PanicRules;
import com.alveto.affections.core.ReturnFallbacks;
import com.alveto.affections.core.RiftRecovery;
import com.alveto.affections.core.StandingSafety;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RiftTrips {
    /**
     * Key prefix for the pending trip's origin; a "dimension" entry under it in texts marks a
     * return as outstanding.
     */
    private static final String RETURN = "riftReturn.";

    private RiftTrips() {}

    public static void tick(ServerPlayer p, AilmentState s) {
        // Visited flags only ever get set to 1 and never cleared here, so the set of possible
        // destinations only grows.
        s.value("rift.visited." + p.level().dimension().location(), 1.0);
        // Periodically remember a safe standing spot in the current dimension.
        if (p.tickCount % 100 == 0 && p.onGround() && safe(p, p.serverLevel(), p.position())) {
            String key = "rift.safe." + p.level().dimension().location() + ".";
            s.value(key + "known", 1.0); s.value(key + "x", p.getX());
            s.value(key + "y", p.getY()); s.value(key + "z", p.getZ());
        }
        // A pending return trip takes precedence over starting a new rift.
        if (s.texts.containsKey(RETURN + "dimension")) {
            // A dead player loses the pending return and nothing else runs on this call.
            if (!p.isAlive()) { clear(s); return; }
            // The retry timing uses the overworld game time, the same clock that restore passes to
            // RiftRecovery.failed.
            if (RiftRecovery.due(s, ServerEvents.eligible(p), p.server.overworld().getGameTime())) restore(p, s);
            return;
        }
        if (!s.has(Ailment.DISSOCIATIVE_RIFT) || !ServerEvents.eligible(p)) return;
        // The counter rises by one per call and resets before the roll, so a failed roll still
        // waits a full interval; with an interval of 5, calls 1 to 4 return early and the fifth
        // rolls.
        s.value("dissociative_rift.minute", s.value("dissociative_rift.minute") + 1);
        if (s.value("dissociative_rift.minute") < Config.RIFT_INTERVAL.get()) return;
        s.value("dissociative_rift.minute", 0);
        // With a chance of 0.3, only draws below 0.3 go on to pick a destination.
        if (p.isSleeping() || p.isPassenger() || MentalEpisodes.screenOpen(p)
                || ServerEvents.RNG.nextDouble() >= PanicRules.riftChance(
                s, Config.RIFT_MIN_CHANCE.get(), Config.RIFT_MAX_CHANCE.get())) return;
        // Only configured dimensions the player has already visited are eligible destinations.
        ArrayList<ServerLevel> candidates = new ArrayList<>();
        // Only these three dimensions are ever candidates, and never the one the player is in.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            ServerLevel level = p.server.getLevel(key);
            if (level != null && level != p.serverLevel()
                    && Config.RIFT_DIMENSIONS.get().contains(key.location().toString())
                    && s.value("rift.visited." + key.location()) > 0) candidates.add(level);
        }
        // After shuffling, the first destination that yields a safe spot wins and the loop
        // returns.
        Collections.shuffle(candidates, ServerEvents.RNG);
        for (ServerLevel destination : candidates) {
            String key = "rift.safe." + destination.dimension().location() + ".";
            // A remembered spot is searched again with findSafe because blocks may have changed
            // since it was stored; the shared spawn is the second choice.
            Vec3 safe = s.value(key + "known") > 0 ? findSafe(p, destination,
                    BlockPos.containing(s.value(key + "x"), s.value(key + "y"), s.value(key + "z"))) : null;
            if (safe == null) safe = findSafe(p, destination, destination.getSharedSpawnPos());
            if (safe == null) continue;
            // The origin is written and saved before the teleport, so the return record is already
            // persisted when the move happens.
            s.texts.put(RETURN + "dimension", p.level().dimension().location().toString());
            s.value(RETURN + "x", p.getX()); s.value(RETURN + "y", p.getY()); s.value(RETURN + "z", p.getZ());
            s.value(RETURN + "yaw", p.getYRot()); s.value(RETURN + "pitch", p.getXRot());
            s.value(RETURN + "left", 100);
            StateStore.save(p);
            if (transfer(p, destination, safe, p.getYRot(), p.getXRot()))
                PanicController.event(s, Ailment.TELEPHOBIA, 100);
            else clear(s);
            StateStore.save(p);
            return;
        }
    }

    public static void login(ServerPlayer p, AilmentState s) {
        if (s.texts.containsKey(RETURN + "dimension")) {
            // Zeroing these fields before restore starts the return straight away instead of
            // waiting for RiftRecovery.due.
            s.value(RETURN + "left", 0); s.value(RETURN + "retryAt", 0); restore(p, s);
        }
    }

    public static void clear(AilmentState s) { RiftRecovery.clear(s); }

    private record ReturnPoint(ServerLevel level, Vec3 position) {}

    /**
     * Yields null for a missing level or position, such as an unset respawn point, so
     * ReturnFallbacks can move on to the next option.
     */
    private static ReturnPoint nearby(ServerPlayer p, ServerLevel level, BlockPos position) {
        if (level == null || position == null) return null;
        Vec3 found = findSafe(p, level, position);
        return found == null ? null : new ReturnPoint(level, found);
    }

    private static void restore(ServerPlayer p, AilmentState s) {
        // A missing or unparsable id leaves destination null, which makes both of the first two
        // fallbacks return null.
        ResourceLocation id = ResourceLocation.tryParse(s.texts.getOrDefault(RETURN + "dimension", ""));
        ServerLevel destination = id == null ? null
                : p.server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
        Vec3 original = new Vec3(s.value(RETURN + "x"), s.value(RETURN + "y"), s.value(RETURN + "z"));
        // Try the exact origin, then near it, then the respawn point, then world spawn.
        ReturnPoint returnPoint = ReturnFallbacks.choose(
                () -> destination != null && finite(original) && safe(p, destination, original)
                        ? new ReturnPoint(destination, original) : null,
                () -> finite(original) ? nearby(p, destination, BlockPos.containing(original)) : null,
                () -> nearby(p, p.server.getLevel(p.getRespawnDimension()), p.getRespawnPosition()),
                () -> nearby(p, p.server.overworld(), p.server.overworld().getSharedSpawnPos()));
        // The record is cleared only after a successful move; otherwise the failure time is
        // recorded for a later retry.
        if (returnPoint != null && transfer(p, returnPoint.level, returnPoint.position,
                (float) s.value(RETURN + "yaw"), (float) s.value(RETURN + "pitch"))) clear(s);
        else RiftRecovery.failed(s, p.server.overworld().getGameTime());
        StateStore.save(p);
    }

    private static boolean transfer(ServerPlayer p, ServerLevel level, Vec3 position, float yaw,
            float pitch) {
        // Stored angles that are not finite are replaced by the player's current facing.
        if (!Float.isFinite(yaw)) yaw = p.getYRot();
        if (!Float.isFinite(pitch)) pitch = p.getXRot();
        float facing = yaw, tilt = pitch;
        // A one-element array lets the lambda report the teleport result, since a captured local
        // must be effectively final.
        boolean[] moved = { false };
        TeleportRisk.positionSync(() ->
                moved[0] = p.teleportTo(level, position.x, position.y, position.z, Set.of(), facing, tilt));
        // Velocity and fall distance are reset so the player does not keep momentum or take fall
        // damage at the new spot.
        if (moved[0]) { p.setDeltaMovement(Vec3.ZERO); p.resetFallDistance(); }
        return moved[0];
    }

    // Scans loaded columns in growing rings around the given position, top-down within +/-32 blocks.
    static Vec3 findSafe(ServerPlayer player, ServerLevel level, BlockPos near) {
        // Rings grow 0, 2, ..., 12 with a step of 2 on both axes, so only even offsets are tried
        // and inner columns are checked again; radius 2 covers 9 columns and radius 12 covers 169.
        for (int radius = 0; radius <= 12; radius += 2)
        for (int x = -radius; x <= radius; x += 2)
        for (int z = -radius; z <= radius; z += 2) {
            BlockPos column = near.offset(x, 0, z);
            if (!level.hasChunkAt(column)) continue;
            // Near y 70 the scan runs from 102 down to 38, clipped to stay 2 above the build floor
            // and 3 below the ceiling; the highest safe y wins.
            int low = Math.max(level.getMinBuildHeight() + 2, near.getY() - 32);
            int high = Math.min(level.getMaxBuildHeight() - 3, near.getY() + 32);
            for (int y = high; y >= low; y--) {
                Vec3 point = new Vec3(column.getX() + .5, y, column.getZ() + .5);
                if (safe(player, level, point)) return point;
            }
        }
        return null;
    }

    static boolean safe(ServerPlayer player, ServerLevel level, Vec3 point) {
        if (!finite(point)) return false;
        // The player's current box is shifted so that its origin sits at the point, keeping the
        // real body size.
        AABB body = player.getBoundingBox().move(point.subtract(player.position()));
        return StandingSafety.safe(new StandingSafety.Body(body.minX, body.minY, body.minZ,
                body.maxX, body.maxY, body.maxZ), level.getMinBuildHeight(), level.getMaxBuildHeight(),
                new StandingSafety.Terrain() {
                    @Override
                    public boolean insideBorder(StandingSafety.Body ignored) {
                        // Each check ignores the Body it receives and uses the shifted box
                        // captured above.
                        return level.getWorldBorder().isWithinBounds(body);
                    }

                    @Override
                    public boolean collisionFree(StandingSafety.Body ignored) {
                        return level.noCollision(player, body);
                    }

                    @Override
                    public boolean loaded(int x, int y, int z) {
                        return level.hasChunkAt(new BlockPos(x, y, z));
                    }

                    @Override
                    public boolean fullSupport(int x, int y, int z) {
                        BlockPos pos = new BlockPos(x, y, z);
                        return level.getBlockState(pos).isCollisionShapeFullBlock(level, pos);
                    }

                    @Override
                    public boolean hazardous(int x, int y, int z) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState state = level.getBlockState(pos);
                        // Any fluid counts as a hazard, as do the listed blocks that burn, damage
                        // or trap the player.
                        return !level.getFluidState(pos).isEmpty() || state.is(BlockTags.FIRE)
                                || state.is(Blocks.MAGMA_BLOCK)
                                || state.is(Blocks.CACTUS)
                                || state.is(Blocks.CAMPFIRE)
                                || state.is(Blocks.SOUL_CAMPFIRE)
                                || state.is(Blocks.POWDER_SNOW);
                    }
                });
    }

    /**
     * Rejects NaN or infinite coordinates, which can come from corrupted stored values.
     */
    private static boolean finite(Vec3 point) {
        return Double.isFinite(point.x) && Double.isFinite(point.y)
                && Double.isFinite(point.z);
    }
}
