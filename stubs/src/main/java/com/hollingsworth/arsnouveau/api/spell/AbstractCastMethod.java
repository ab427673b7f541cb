// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.*;

public class AbstractCastMethod extends AbstractSpellPart {
    private final double range;

    // A range of 0 casts on the caster itself; otherwise on the living entity or block it looks at within range.
    public AbstractCastMethod(ResourceLocation id, int cost, double range) { super(id, cost); this.range = range; }

    public HitResult target(LivingEntity caster) {
        if (range <= 0) return new EntityHitResult(caster);
        Vec3 eye = caster.getEyePosition(), end = eye.add(caster.getLookAngle().scale(range));
        HitResult block = caster.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        if (block.getType() != HitResult.Type.MISS) end = block.getLocation();
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(caster, eye, end, new AABB(eye, end).inflate(1.0), e -> e instanceof LivingEntity l && l.isAlive(), eye.distanceToSqr(end));
        return entity != null ? entity : block;
    }
}
