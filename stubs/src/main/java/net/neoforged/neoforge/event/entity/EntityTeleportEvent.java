// Stand-in for NeoForge 21.1: net.neoforged.neoforge.event.entity.EntityTeleportEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    private double targetX, targetY, targetZ;
    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity); this.targetX = targetX; this.targetY = targetY; this.targetZ = targetZ;
    }
    public double getTargetX() { return targetX; }
    public double getTargetY() { return targetY; }
    public double getTargetZ() { return targetZ; }
    public void setTargetX(double x) { targetX = x; }
    public void setTargetY(double y) { targetY = y; }
    public void setTargetZ(double z) { targetZ = z; }

    public static class ChorusFruit extends EntityTeleportEvent {
        private final LivingEntity entityLiving;
        public ChorusFruit(LivingEntity entity, double targetX, double targetY, double targetZ) { super(entity, targetX, targetY, targetZ); this.entityLiving = entity; }
        public LivingEntity getEntityLiving() { return entityLiving; }
    }
}
