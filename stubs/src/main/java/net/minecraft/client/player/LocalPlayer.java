// Stand-in for Minecraft 1.21.1: net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    public Input input;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getLocalGameProfile());
        this.minecraft = minecraft; this.connection = connection; this.input = new KeyboardInput(minecraft.options);
    }

    @Override public void displayClientMessage(net.minecraft.network.chat.Component message, boolean actionBar) { if (actionBar) minecraft.gui.setOverlayMessage(message, false); }
}
