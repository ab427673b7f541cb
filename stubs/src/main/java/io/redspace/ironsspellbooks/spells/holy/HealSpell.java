// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.spells.holy.HealSpell.
package io.redspace.ironsspellbooks.spells.holy;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class HealSpell extends AbstractSpell {
    public HealSpell() { castTime = 20; }
    public ResourceLocation getSpellResource() { return ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "heal"); }
    public SchoolType getSchoolType() { return new SchoolType(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "holy")); }
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) { entity.setHealth(entity.getHealth() + 2 + 2 * spellLevel); }
}
