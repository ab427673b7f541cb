// Stand-in for Minecraft 1.21.1: net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.effect.MobEffects;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    public Input input;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getLocalGameProfile());
        this.minecraft = minecraft; this.connection = connection; this.input = new KeyboardInput(minecraft.options);
    }

    // Reads the keys, starts sprinting as the game's rules allow (stops it when too hungry or blinded), then moves (travel).
    @Override public void tick() {
        input.tick(isShiftKeyDown(), 0.3F);
        xxa = input.leftImpulse; zza = input.forwardImpulse;
        boolean canSprint = (getFoodData().getFoodLevel() > 6 || getAbilities().mayfly) && getEffect(MobEffects.BLINDNESS) == null;
        if (!isSprinting() && canSprint && input.forwardImpulse >= 0.8F && !isUsingItem() && minecraft.options.keySprint.isDown()) setSprinting(true);
        if (isSprinting() && !canSprint) setSprinting(false);
        super.tick();
    }

    // The abilities go to this player on the server (flying stopped here stops there).
    @Override public void onUpdateAbilities() {
        var served = minecraft.singleplayerServer == null ? null : minecraft.singleplayerServer.getPlayerList().getPlayer(getUUID());
        if (served != null) { served.getAbilities().flying = getAbilities().flying; served.getAbilities().mayfly = getAbilities().mayfly; }
    }

    @Override public void displayClientMessage(net.minecraft.network.chat.Component message, boolean actionBar) { if (actionBar) minecraft.gui.setOverlayMessage(message, false); }
}
