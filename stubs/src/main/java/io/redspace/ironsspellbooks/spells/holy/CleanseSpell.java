// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.spells.holy.CleanseSpell.
package io.redspace.ironsspellbooks.spells.holy;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class CleanseSpell extends io.redspace.ironsspellbooks.api.spells.AbstractSpell {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cleanse");
    private static final SchoolType HOLY = new SchoolType(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "holy"));

    public ResourceLocation getSpellResource() { return ID; }
    public SchoolType getSchoolType() { return HOLY; }

    // Removes the harmful effects of the caster and of the entities it would heal around it.
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        double radius = 4 + spellLevel;
        level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(radius),
                target -> target.distanceToSqr(entity) <= radius * radius)
            .forEach(target -> {
                if (!Utils.shouldHealEntity(entity, target) || level.isClientSide) return;
                for (MobEffectInstance effect : List.copyOf(target.getActiveEffects()))
                    if (!effect.getEffect().value().isBeneficial()) target.removeEffect(effect.getEffect());
            });
    }
}
