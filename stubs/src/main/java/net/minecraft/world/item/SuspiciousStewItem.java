// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.SuspiciousStewItem.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.Level;

public class SuspiciousStewItem extends Item {
    public SuspiciousStewItem(Properties p) { super(p); }
    // Eating the stew gives the effects its component lists, then it is eaten as food.
    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        for (var e : stack.getOrDefault(DataComponents.SUSPICIOUS_STEW_EFFECTS, SuspiciousStewEffects.EMPTY).effects()) entity.addEffect(new MobEffectInstance(e.effect(), e.duration()));
        return super.finishUsingItem(stack, level, entity);
    }
}
