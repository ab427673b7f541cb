// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.magic.MagicData.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();
    private final PlayerRecasts playerRecasts = new PlayerRecasts();
    private boolean casting;
    private String castingSpellId = "";
    private int castingSpellLevel, castDurationRemaining;
    private CastSource castSource = CastSource.NONE;
    private ICastData additionalCastData;
    private float mana = 100;

    public static MagicData getPlayerMagicData(LivingEntity entity) { return DATA.computeIfAbsent(entity, e -> new MagicData()); }

    public float getMana() { return mana; }
    public void setMana(float mana) { this.mana = Math.max(0, mana); }
    public boolean isCasting() { return casting; }
    public String getCastingSpellId() { return castingSpellId; }
    public int getCastingSpellLevel() { return castingSpellLevel; }
    public int getCastDurationRemaining() { return castDurationRemaining; }
    public CastSource getCastSource() { return castSource; }
    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource castSource) {
        casting = true; castingSpellId = spell.getSpellId(); castingSpellLevel = spellLevel;
        castDurationRemaining = castDuration; this.castSource = castSource;
    }
    public void resetCastingState() {
        casting = false; castingSpellId = ""; castingSpellLevel = 0; castDurationRemaining = 0; castSource = CastSource.NONE;
        additionalCastData = null;
    }
    public ICastData getAdditionalCastData() { return additionalCastData; }
    public void setAdditionalCastData(ICastData data) { additionalCastData = data; }
    public PlayerRecasts getPlayerRecasts() { return playerRecasts; }
}
