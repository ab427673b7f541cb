// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.util.Utils.
package io.redspace.ironsspellbooks.api.util;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class Utils {
    // An entity heals itself and others of its own kind (players heal players).
    public static boolean shouldHealEntity(Entity healer, Entity target) { return healer == target || healer.getType() == target.getType(); }
    public static void serverSideCancelCast(ServerPlayer player) { MagicData.getPlayerMagicData(player).resetCastingState(); player.stopUsingItem(); }
}
