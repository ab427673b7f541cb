// Stand-in for Minecraft 1.21.1: net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.ZERO, 0.0F, profile); }

    protected PlayerInfo getPlayerInfo() {
        var connection = Minecraft.getInstance().getConnection();
        return connection == null ? null : connection.getPlayerInfo(getUUID());
    }

    @Override public boolean isSpectator() { var info = getPlayerInfo(); return info != null && info.getGameMode() == GameType.SPECTATOR; }
    @Override public boolean isCreative() { var info = getPlayerInfo(); return info != null && info.getGameMode() == GameType.CREATIVE; }

    /**
     * Minecraft also narrows the view while a bow is drawn and posts a field-of-view event; this
     * stub does neither.
     */
    public float getFieldOfViewModifier() {
        float modifier = 1.0F;
        if (getAbilities().flying) modifier *= 1.1F;
        if (isSprinting()) modifier *= 1.15F;
        modifier *= (float) ((getAttributeValue(Attributes.MOVEMENT_SPEED) / Attributes.MOVEMENT_SPEED.value().getDefaultValue() + 1.0) / 2.0);
        return modifier;
    }
}
