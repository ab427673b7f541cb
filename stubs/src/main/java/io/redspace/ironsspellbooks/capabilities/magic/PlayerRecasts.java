// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.HashMap;
import java.util.Map;

public class PlayerRecasts {
    private final Map<String, RecastInstance> recasts = new HashMap<>();
    public void addRecast(RecastInstance recast) { if (recast.remainingRecasts() > 0) recasts.put(recast.spellId(), recast); }
    public void removeRecast(String spellId) { recasts.remove(spellId); }
    public boolean hasRecastForSpell(String spellId) { return recasts.containsKey(spellId); }
}
