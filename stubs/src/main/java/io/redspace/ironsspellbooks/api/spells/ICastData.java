// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.spells.ICastData.
package io.redspace.ironsspellbooks.api.spells;

public interface ICastData {}
