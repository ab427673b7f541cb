// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.spells.AbstractSpell.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.events.*;
import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractSpell {
    protected boolean enabled = true;
    protected int baseManaCost = 10, manaCostPerLevel, castTime;

    public abstract ResourceLocation getSpellResource();
    public abstract SchoolType getSchoolType();
    public String getSpellId() { return getSpellResource().toString(); }
    public boolean isEnabled() { return enabled; }
    public int getRecastCount(int spellLevel, LivingEntity entity) { return 0; }
    public int getManaCost(int spellLevel) { return baseManaCost + manaCostPerLevel * (spellLevel - 1); }
    public int getCastTime(int spellLevel) { return castTime; }

    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        return new CastResult(isEnabled() && !playerMagicData.isCasting() && (!castSource.consumesMana() || playerMagicData.getMana() >= getManaCost(spellLevel)) ? CastResult.Type.SUCCESS : CastResult.Type.FAILURE);
    }
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { return true; }
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {}

    // Checks, posts SpellPreCastEvent and starts the cast; an instant spell is cast at once.
    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource castSource, boolean triggerCooldown, String castingEquipmentSlot) {
        if (!(player instanceof ServerPlayer p)) return false;
        MagicData data = MagicData.getPlayerMagicData(p);
        if (!canBeCastedBy(spellLevel, castSource, data, p).isSuccess() || !checkPreCastConditions(level, spellLevel, p, data)
            || NeoForge.EVENT_BUS.post(new SpellPreCastEvent(p, getSpellId(), spellLevel, getSchoolType(), castSource)).isCanceled()) return false;
        data.initiateCast(this, spellLevel, getCastTime(spellLevel), castSource);
        onServerPreCast(level, spellLevel, p, data);
        if (getCastTime(spellLevel) <= 0) { castSpell(level, spellLevel, p, castSource, triggerCooldown); data.resetCastingState(); }
        return true;
    }
    // A cast that uses mana posts SpellOnCastEvent and pays its (possibly changed) cost.
    public void castSpell(Level level, int spellLevel, ServerPlayer serverPlayer, CastSource castSource, boolean triggerCooldown) {
        // triggerCooldown is ignored in this stub, so no cooldown starts, unlike Iron's Spells,
        // which puts the spell on cooldown when it is true.
        MagicData data = MagicData.getPlayerMagicData(serverPlayer);
        if (castSource.consumesMana()) {
            SpellOnCastEvent event = NeoForge.EVENT_BUS.post(new SpellOnCastEvent(serverPlayer, getSpellId(), spellLevel, getManaCost(spellLevel), getSchoolType(), castSource));
            data.setMana(data.getMana() - event.getManaCost());
            spellLevel = event.getSpellLevel();
        }
        onCast(level, spellLevel, serverPlayer, castSource, data);
    }
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {}
}
