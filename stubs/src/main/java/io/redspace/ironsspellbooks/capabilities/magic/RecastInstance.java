// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.capabilities.magic.RecastInstance.
package io.redspace.ironsspellbooks.capabilities.magic;

public record RecastInstance(String spellId, int spellLevel, int remainingRecasts) {}
