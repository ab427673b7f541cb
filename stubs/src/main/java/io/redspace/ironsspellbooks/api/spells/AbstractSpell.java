// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.spells.AbstractSpell.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
    protected boolean enabled = true;

    public abstract ResourceLocation getSpellResource();
    public abstract SchoolType getSchoolType();
    public String getSpellId() { return getSpellResource().toString(); }
    public boolean isEnabled() { return enabled; }
    public int getRecastCount(int spellLevel, LivingEntity entity) { return 0; }

    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        return new CastResult(isEnabled() && !playerMagicData.isCasting() ? CastResult.Type.SUCCESS : CastResult.Type.FAILURE);
    }
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { return true; }
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {}

    public void castSpell(Level level, int spellLevel, ServerPlayer serverPlayer, CastSource castSource, boolean triggerCooldown) {
        onCast(level, spellLevel, serverPlayer, castSource, MagicData.getPlayerMagicData(serverPlayer));
    }
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {}
}
