// Stand-in for Minecraft 1.21.1: net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final GameProfile localGameProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    public final List<String> sentChat = new ArrayList<>();

    public ClientPacketListener(GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
        addPlayerInfo(new PlayerInfo(localGameProfile));
    }

    public GameProfile getLocalGameProfile() { return localGameProfile; }
    public PlayerInfo getPlayerInfo(UUID id) { return playerInfoMap.get(id); }
    public Collection<PlayerInfo> getOnlinePlayers() { return playerInfoMap.values(); }
    public void addPlayerInfo(PlayerInfo info) { playerInfoMap.put(info.getProfile().getId(), info); }
    public void removePlayerInfo(UUID id) { playerInfoMap.remove(id); }
    public void sendChat(String message) {
        sentChat.add(message);
        // Chat goes straight to the integrated server's handler in this stub, not over a
        // connection, and is dropped when there is no such server.
        var server = net.minecraft.client.Minecraft.getInstance().getSingleplayerServer();
        var player = server == null ? null : server.getPlayerList().getPlayer(localGameProfile.getId());
        if (player != null) player.connection.handleChat(new net.minecraft.network.protocol.game.ServerboundChatPacket(message));
    }
}
