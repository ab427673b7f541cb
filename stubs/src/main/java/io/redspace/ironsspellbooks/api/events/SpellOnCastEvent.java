// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.events.SpellOnCastEvent.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.player.Player;

public class SpellOnCastEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    private final String spellId;
    private int spellLevel, manaCost;
    private final SchoolType schoolType;
    private final CastSource castSource;

    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType, CastSource castSource) {
        super(player);
        this.spellId = spellId; this.spellLevel = spellLevel; this.manaCost = manaCost; this.schoolType = schoolType; this.castSource = castSource;
    }
    public String getSpellId() { return spellId; }
    public int getSpellLevel() { return spellLevel; }
    public void setSpellLevel(int spellLevel) { this.spellLevel = spellLevel; }
    public int getManaCost() { return manaCost; }
    public void setManaCost(int manaCost) { this.manaCost = manaCost; }
    public SchoolType getSchoolType() { return schoolType; }
    public CastSource getCastSource() { return castSource; }
}
