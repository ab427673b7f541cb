/*
 * Shows client-only fake creatures and players for a player with HALLUCINATIONS. The server sends
 * full snapshots to receive(), which builds entities keyed by server id, sets their targets and
 * drops any id missing from the snapshot. These entities are never added to the level: tick()
 * moves and animates them by hand, and render() draws them after real entities. An attack aimed at
 * one is sent to the server as ApparitionHit, and the normal attack is cancelled. All figures are
 * discarded when the level changes or the player loses HALLUCINATIONS.
 */
package com.alveto.affections.client;

import com.alveto.affections.Payloads;
import com.alveto.affections.core.Ailment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "afflictions_oddities", value = Dist.CLIENT)
public final class Apparitions {
    private static final Map<Integer, Figure> FIGURES = new HashMap<>();
    /**
     * Holds the client level the figures were built for; it is only compared by reference to
     * detect a level change.
     */
    private static Object level;

    public static void clear() {
        FIGURES.clear();
        level = null;
    }

    public static void receive(ListTag list) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // Entities built for an earlier level are discarded before any new ones are made.
        if (level != mc.level) {
            clear();
            level = mc.level;
        }
        HashSet<Integer> present = new HashSet<>();
        for (Tag value : list) {
            CompoundTag data = (CompoundTag) value;
            int id = data.getInt("id");
            // The id is marked present before building, so an entry skipped below still counts as
            // present but has no figure.
            present.add(id);
            Figure f = FIGURES.get(id);
            if (f == null) {
                Entity made;
                if (data.getString("type").equals("minecraft:player")) {
                    PlayerInfo info;
                    try {
                        // A malformed profile UUID or a player missing from the tab list skips the
                        // entry.
                        info = mc.getConnection().getPlayerInfo(UUID.fromString(data.getString("profile")));
                    } catch (IllegalArgumentException ignored) {
                        continue;
                    }
                    if (info == null) continue;
                    made = new RemotePlayer(mc.level, info.getProfile());
                } else {
                    ResourceLocation key = ResourceLocation.tryParse(data.getString("type"));
                    if (key == null) continue;
                    made = BuiltInRegistries.ENTITY_TYPE.get(key).create(mc.level);
                    // Skips a null result from create and any type that is not a LivingEntity.
                    if (!(made instanceof LivingEntity)) continue;
                }
                made.setPos(data.getDouble("x"), data.getDouble("y"), data.getDouble("z"));
                // Previous position equals current, so the first rendered frame does not
                // interpolate in from the origin.
                made.xo = made.getX();
                made.yo = made.getY();
                made.zo = made.getZ();
                f = new Figure((LivingEntity) made);
                FIGURES.put(id, f);
            }
            f.target = new Vec3(data.getDouble("x"), data.getDouble("y"), data.getDouble("z"));
            // Each snapshot restarts a 10-tick glide toward the new target.
            f.steps = 10;
            f.yaw = data.getFloat("yaw");
            f.head = data.getFloat("head");
            f.attack = data.getInt("attack");
            f.entity.tickCount = data.getInt("age");
        }
        FIGURES.keySet().removeIf(id -> !present.contains(id));
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Also clears when no snapshot has arrived for the current level, since level is then null
        // or stale.
        if (mc.player == null || mc.level == null || !ClientState.has(Ailment.HALLUCINATIONS) || level != mc.level) {
            clear();
            return;
        }
        if (mc.isPaused()) return;
        for (Figure f : FIGURES.values()) {
            LivingEntity e = f.entity;
            // Previous-tick values are saved before moving so render() can interpolate between
            // them.
            e.xo = e.getX();
            e.yo = e.getY();
            e.zo = e.getZ();
            e.yRotO = e.getYRot();
            e.yBodyRotO = e.yBodyRot;
            e.yHeadRotO = e.yHeadRot;
            e.oAttackAnim = e.attackAnim;
            Vec3 delta = f.target.subtract(e.position());
            if (f.steps > 0) {
                // Moves 1/steps of the remaining distance: 5 blocks with 10 steps moves 0.5,
                // leaving 4.5 over 9 steps, again 0.5, so the figure travels in a straight line at
                // even speed and lands exactly on the target.
                e.setPos(e.position().add(delta.scale(1 / (double) f.steps)));
                f.steps--;
            }
            e.setYRot(f.yaw);
            e.yBodyRot = f.yaw;
            e.yHeadRot = f.head;
            e.tickCount++;
            // Delta is the distance left before this tick's move, so legs animate while more than
            // 0.01 blocks of horizontal travel remain and stop once the target is reached.
            e.walkAnimation.update(delta.horizontalDistanceSqr() > 1.0E-4 ? 0.5f : 0.0f, 0.4f);
            // Fake players crouch for 20 of every 160 ticks.
            if (e instanceof RemotePlayer) e.setShiftKeyDown(e.tickCount % 160 < 20);
            // The server's attack counter maps to swing progress: 6 gives 0, 5 gives 1/6, down to
            // 1 giving 5/6, and then it rests at 0.
            e.attackAnim = f.attack > 0 ? (6 - f.attack) / 6f : 0;
            if (f.attack > 0) f.attack--;
        }
    }

    @SubscribeEvent
    public static void attack(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (!event.isAttack() || mc.player == null || mc.screen != null || !ClientState.has(Ailment.HALLUCINATIONS)) return;
        Vec3 eye = mc.player.getEyePosition();
        Vec3 end = eye.add(mc.player.getLookAngle().scale(mc.player.entityInteractionRange()));
        // Starting from the crosshair's current hit distance means a figure behind the block or
        // entity already targeted is never chosen; squared distances are compared throughout.
        double nearest = mc.hitResult == null ? Double.MAX_VALUE : eye.distanceToSqr(mc.hitResult.getLocation());
        int chosen = -1;
        for (var entry : FIGURES.entrySet()) {
            // Each box is grown by 0.1 and clipped against the ray from the eye to the player's
            // reach.
            var hit = entry.getValue().entity.getBoundingBox().inflate(0.1).clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < nearest) {
                nearest = eye.distanceToSqr(hit.get());
                chosen = entry.getKey();
            }
        }
        // Only ids of 0 or more can be chosen. The vanilla attack is cancelled, but the hand still
        // swings.
        if (chosen >= 0) {
            PacketDistributor.sendToServer(new Payloads.ApparitionHit(chosen));
            event.setCanceled(true);
            event.setSwingHand(true);
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !ClientState.has(Ailment.HALLUCINATIONS)) return;
        Vec3 camera = event.getCamera().getPosition();
        // Interpolation uses the same previous and current values that tick() saves.
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        for (Figure figure : FIGURES.values()) {
            LivingEntity e = figure.entity;
            EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
            double x = Mth.lerp(partial, e.xo, e.getX());
            double y = Mth.lerp(partial, e.yo, e.getY());
            double z = Mth.lerp(partial, e.zo, e.getZ());
            // Position is given relative to the camera, and light is sampled at the entity's own
            // position.
            dispatcher.render(e, x - camera.x, y - camera.y, z - camera.z, e.getYRot(), partial,
                    event.getPoseStack(), mc.renderBuffers().bufferSource(), dispatcher.getPackedLightCoords(e, partial));
        }
    }

    /**
     * Pairs a fake entity with the latest server-sent pose and the tick counters tick() uses to
     * move and animate it.
     */
    private static final class Figure {
        final LivingEntity entity;
        Vec3 target;
        int steps;
        int attack;
        float yaw;
        float head;

        Figure(LivingEntity entity) {
            this.entity = entity;
            // Target starts at the spawn position, so the figure stays still until a snapshot sets
            // a new one.
            this.target = entity.position();
        }
    }
}
