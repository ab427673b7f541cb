/*
 * Simulates per-player hallucination figures on the server for players who have Hallucinations. A
 * Group per player UUID, bound to one level, counts down to spawns and holds the Figures; tick
 * moves each figure, ages it and removes expired or distant ones. Clients learn of figures through
 * snapshot, and hit lets a player dispel one by aiming at it. A sync is sent only when the figure
 * list changes or an attack starts, not on every movement. Panic is recomputed from the remaining
 * figures' ages after each tick or hit.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.ApparitionPanic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class HallucinationFigures {
    private static final class Figure {
        /**
         * Ids come from a static counter incremented at construction, so they are unique across
         * all groups.
         */
        final int id = ++sequence; final String type, profile; final boolean hostile; final double width, height;
        Vec3 position, direction = Vec3.ZERO; int age, left, attack; float yaw, head;
        /**
         * Holds up to 4 boxes sampled every 5 ticks, so hit accepts aim at where the figure stood
         * up to about 20 ticks earlier.
         */
        final Deque<AABB> recentBoxes = new ArrayDeque<>();
        Figure(String type, String profile, boolean hostile, double width, double height, Vec3 position, int left) {
            this.type = type; this.profile = profile; this.hostile = hostile; this.width = width;
            this.height = height; this.position = position; this.left = left;
        }
        AABB box() { return new AABB(position.x-width/2, position.y, position.z-width/2, position.x+width/2, position.y+height, position.z+width/2); }
    }
    private static final Map<UUID, Group> GROUPS = new HashMap<>();
    private static int sequence;
    private HallucinationFigures() {}

    private static int interval() {
        // Returns min plus 0..(max−min); if max < min the spread clamps to 0 and the result is
        // min. Example: min 200, max 400 gives 200–400.
        return Config.APPARITION_MIN.get() + ServerEvents.RNG.nextInt(
            Math.max(0, Config.APPARITION_MAX.get() - Config.APPARITION_MIN.get()) + 1);
    }

    /**
     * Bound to the level it was created in; a level change replaces it with an empty group.
     */
    private static final class Group { final net.minecraft.world.level.Level level; final List<Figure> figures=new ArrayList<>(); int next; boolean changed; Group(ServerPlayer p){level=p.level(); next=interval();} }

    public static void forget(UUID id) { GROUPS.remove(id); }
    public static void clear() { GROUPS.clear(); }

    public static void tick(ServerPlayer p, AilmentState s) {
        // Losing the ailment or eligibility discards every figure and zeroes panic.
        if (!s.has(Ailment.HALLUCINATIONS) || !ServerEvents.eligible(p)) { forget(p.getUUID()); s.value("hallucinations.panic", 0); return; }
        Group g = GROUPS.get(p.getUUID());
        if (g == null || g.level != p.level()) { g = new Group(p); GROUPS.put(p.getUUID(), g); }
        // The countdown resets whether or not the limit lets a figure spawn.
        if (--g.next <= 0) { g.next = interval(); if (g.figures.size() < Config.APPARITION_LIMIT.get()) spawn(p,g); }
        for (Figure f : g.figures) {
            f.age++; f.left--; if (f.age%5==0) { f.recentBoxes.addLast(f.box()); if (f.recentBoxes.size()>4) f.recentBoxes.removeFirst(); }
            Vec3 toward = p.position().subtract(f.position).multiply(1,0,1);
            if (f.hostile) {
                f.direction = toward.normalize().scale(0.1);
                // A hostile figure vanishes on touching the player.
                if (f.box().inflate(0.1).intersects(p.getBoundingBox())) { f.left=0; continue; }
                // Within 2 blocks horizontally and 1.5 vertically it starts a 6-tick attack and
                // then vanishes when the attack reaches zero.
                if (toward.lengthSqr() < 4 && Math.abs(p.getY()-f.position.y) < 1.5 && f.attack==0) { f.attack=6; g.changed=true; }
                if (f.attack>0 && --f.attack==0) { f.left=0; continue; }
            } else if (f.age%40==0) {
                double a = ServerEvents.RNG.nextDouble()*Math.PI*2;
                f.direction = ServerEvents.RNG.nextBoolean()
                    ? new Vec3(Math.cos(a)*0.045,0,Math.sin(a)*0.045) : Vec3.ZERO;
            }
            Vec3 next = f.position.add(f.direction);
            // Tries the step level first, then up to one block up, then down; the first spot in a
            // loaded chunk with no collision, solid ground just below the feet and no fluid in the
            // feet block wins, otherwise the figure stays put.
            for (double dy : new double[]{0,0.5,1,-0.5,-1}) {
                Vec3 candidate = next.add(0,dy,0);
                AABB box = f.box().move(candidate.subtract(f.position));
                BlockPos feet = BlockPos.containing(candidate.add(0,-0.05,0));
                if (!p.level().hasChunkAt(feet)||!p.level().noCollision(box)) continue;
                if (p.level().getBlockState(feet).getCollisionShape(p.level(),feet).isEmpty()
                    || !p.level().getFluidState(feet.above()).isEmpty()) continue;
                f.position = candidate; break;
            }
            if (f.direction.lengthSqr()>0) f.yaw=(float)Math.toDegrees(Math.atan2(-f.direction.x,f.direction.z));
            // Passive figures face the player for the first 25 ticks of every 100 and otherwise
            // look along their heading; hostile ones always face the player.
            f.head = !f.hostile && f.age%100>=25 ? f.yaw : (float)Math.toDegrees(Math.atan2(-toward.x,toward.z));
        }
        // Figures also go once their chunk unloads or they are more than 64 blocks away.
        g.changed |= g.figures.removeIf(f -> f.left<=0 || !p.level().hasChunkAt(BlockPos.containing(f.position)) || f.position.distanceToSqr(p.position())>64*64);
        s.value("hallucinations.panic", ApparitionPanic.rate(s, g.figures.stream().mapToInt(f -> f.age), 1));
        if (g.changed) { g.changed=false; Payloads.sync(p); }
    }
    private static void spawn(ServerPlayer p, Group g) {
        int r = ServerEvents.RNG.nextInt(3); String t, prof="";
        double w,h;
        // A player figure copies another online player's UUID as its profile; with no one else
        // online this spawn is skipped until the next interval.
        if (r==2) { List<ServerPlayer> others=p.server.getPlayerList().getPlayers().stream().filter(x->x!=p).toList(); if(others.isEmpty())return; prof=others.get(ServerEvents.RNG.nextInt(others.size())).getUUID().toString(); t="minecraft:player"; w=.6; h=1.8; }
        else { EntityType<?>[] all=r==0 ? new EntityType<?>[]{EntityType.COW,EntityType.PIG,EntityType.SHEEP,EntityType.CHICKEN} : new EntityType<?>[]{EntityType.ZOMBIE,EntityType.HUSK,EntityType.VINDICATOR}; EntityType<?> chosen=all[ServerEvents.RNG.nextInt(all.length)]; t=BuiltInRegistries.ENTITY_TYPE.getKey(chosen).toString(); w=chosen.getWidth(); h=chosen.getHeight(); }
        for (int a=0;a<12;a++) {
            // Up to 12 attempts at a random angle, 6–13 blocks away horizontally.
            double ang=ServerEvents.RNG.nextDouble()*Math.PI*2, d=6+ServerEvents.RNG.nextDouble()*7;
            BlockPos at=BlockPos.containing(p.getX()+Math.cos(ang)*d,p.getY(),p.getZ()+Math.sin(ang)*d); if(!p.level().hasChunkAt(at))continue;
            // Scans from 3 above to 3 below; a spot needs a full block beneath, no fluid and room
            // for the box.
            for(int y=3;y>=-3;y--){ BlockPos pos=at.above(y); Figure f=new Figure(t,prof,r==1,w,h,Vec3.atBottomCenterOf(pos),Config.APPARITION_LIFE_MIN.get()+ServerEvents.RNG.nextInt(Math.max(0,Config.APPARITION_LIFE_MAX.get()-Config.APPARITION_LIFE_MIN.get())+1));
                if(p.level().getBlockState(pos.below()).isCollisionShapeFullBlock(p.level(),pos.below()) && p.level().getFluidState(pos).isEmpty() && p.level().noCollision(f.box())){g.figures.add(f);g.changed=true;return;} }
        }
    }
    /**
     * Returns an empty list if there is no group or it belongs to another level.
     */
    public static ListTag snapshot(ServerPlayer p){ListTag out=new ListTag();Group g=GROUPS.get(p.getUUID());if(g==null||g.level!=p.level())return out;for(Figure f:g.figures){CompoundTag n=new CompoundTag();n.putInt("id",f.id);n.putString("type",f.type);n.putString("profile",f.profile);n.putDouble("x",f.position.x);n.putDouble("y",f.position.y);n.putDouble("z",f.position.z);n.putInt("age",f.age);n.putInt("attack",f.attack);n.putFloat("yaw",f.yaw);n.putFloat("head",f.head);out.add(n);}return out;}
    /**
     * The look ray, at interaction range, must pass within 0.15 of the current or a recent box,
     * with no block collider between the eye and that point; a hit removes the figure, recomputes
     * panic and syncs.
     */
    public static void hit(ServerPlayer p,int id){if(!ServerEvents.eligible(p)||!StateStore.get(p).has(Ailment.HALLUCINATIONS)||MentalEpisodes.screenOpen(p))return;Group g=GROUPS.get(p.getUUID());if(g==null||g.level!=p.level())return;Figure f=g.figures.stream().filter(x->x.id==id).findFirst().orElse(null);if(f==null)return;Vec3 eye=p.getEyePosition(),end=eye.add(p.getLookAngle().scale(p.entityInteractionRange()));List<AABB> allowed=new ArrayList<>(f.recentBoxes);allowed.add(f.box());boolean hit=allowed.stream().map(b->b.inflate(0.15).clip(eye,end)).filter(Optional::isPresent).map(Optional::get).anyMatch(v->p.level().clip(new ClipContext(eye,v,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p)).getType()==HitResult.Type.MISS);if(!hit)return;g.figures.remove(f);AilmentState s=StateStore.get(p);s.value("hallucinations.panic",ApparitionPanic.rate(s,g.figures.stream().mapToInt(x->x.age),1));Payloads.sync(p);}
}
