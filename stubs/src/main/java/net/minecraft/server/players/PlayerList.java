// Stand-in for Minecraft 1.21.1: net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(p -> p.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null); }

    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = savedData.get(player.getUUID());
        if (saved != null) player.getPersistentData().merge(saved);
        new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Persistent data outlives a logout only in this in-memory map. The game writes the
        // player's data to disk.
        savedData.put(player.getUUID(), player.getPersistentData().copy());
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }
    // A new player object takes the old one's place: after death (keepAllPlayerData false) or on return from the End.
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.serverLevel().removePlayerImmediately(old, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.getLevel(old.getRespawnDimension());
        // The game checks that the bed or anchor at the respawn position is still valid. This stub
        // trusts the stored position.
        if (level == null || old.getRespawnPosition() == null) level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, old.getGameProfile());
        if (old.getRespawnPosition() != null && level == server.getLevel(old.getRespawnDimension())) {
            var pos = old.getRespawnPosition(); player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            player.setRespawnPosition(old.getRespawnDimension(), pos, 0.0F, false, false);
        }
        player.connection = old.connection;
        if (player.connection != null) player.connection.player = player;
        player.restoreFrom(old, keepAllPlayerData);
        level.addNewPlayer(player);
        players.add(player);
        return player;
    }

    public void broadcastSystemMessage(net.minecraft.network.chat.Component message, boolean overlay) { players.forEach(p -> p.sendSystemMessage(message, overlay)); }
    /**
     * Operators live only in this in-memory set of ids. The game keeps them in its ops list file
     * with a permission level.
     */
    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
