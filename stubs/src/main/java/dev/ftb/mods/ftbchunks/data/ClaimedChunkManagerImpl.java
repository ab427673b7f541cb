// Stand-in for FTB Chunks: dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.Protection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// Claims map a dimension and chunk to the owner's UUID; only the owner and the owner's allies may interact inside a claim.
public class ClaimedChunkManagerImpl implements ClaimedChunkManager {
    private final Map<String, UUID> claims = new HashMap<>();
    private final Map<UUID, Set<UUID>> allies = new HashMap<>();

    private static String key(ResourceKey<Level> dimension, BlockPos pos) { return dimension.location() + "/" + (pos.getX() >> 4) + "," + (pos.getZ() >> 4); }
    public void claim(ResourceKey<Level> dimension, BlockPos pos, UUID owner) { claims.put(key(dimension, pos), owner); }
    public void ally(UUID owner, UUID ally) { allies.computeIfAbsent(owner, k -> new HashSet<>()).add(ally); }
    public void unclaim(ResourceKey<Level> dimension, BlockPos pos) { claims.remove(key(dimension, pos)); }

    /**
     * The hand, protection kind and target entity are ignored in this stub; FTB Chunks decides by
     * the claim's settings for the given Protection.
     */
    public boolean shouldPreventInteraction(Entity actor, InteractionHand hand, BlockPos pos, Protection protection, Entity targetEntity) {
        if (actor == null) return false;
        UUID owner = claims.get(key(actor.level().dimension(), pos));
        return owner != null && !owner.equals(actor.getUUID()) && !allies.getOrDefault(owner, Set.of()).contains(actor.getUUID());
    }
}
