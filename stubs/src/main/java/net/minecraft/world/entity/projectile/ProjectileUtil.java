// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game, the search makes no special case for an entity that shares the shooter's root
 * vehicle.
 */
public class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hit = null;
        Vec3 at = null;
        for (Entity e : shooter.level().getEntitiesOfClass(Entity.class, area, e -> e != shooter && filter.test(e))) {
            AABB box = e.getBoundingBox().inflate(e.getPickRadius());
            Optional<Vec3> clip = box.clip(from, to);
            if (box.contains(from)) { if (best >= 0.0) { hit = e; at = clip.orElse(from); best = 0.0; } }
            else if (clip.isPresent() && from.distanceToSqr(clip.get()) < best) { hit = e; at = clip.get(); best = from.distanceToSqr(at); }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }
}
