// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/**
 * setTame ignores its second argument, which in the game applies taming side effects.
 */
public class TamableAnimal extends Mob {
    private boolean tame;
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(owner); }
}
