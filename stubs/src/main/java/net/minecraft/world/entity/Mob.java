// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/**
 * Dies by instant removal, whereas the game first plays a death animation.
 */
public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    @Override public void die(DamageSource source) { remove(RemovalReason.KILLED); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
}
