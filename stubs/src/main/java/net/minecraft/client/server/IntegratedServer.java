// Stand-in for Minecraft 1.21.1: net.minecraft.client.server.IntegratedServer (server and client of one game in one JVM).
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Runs server and client ticks in the calling thread in lockstep, copying state between them
 * directly instead of through packets; Minecraft runs the integrated server on its own thread.
 */
public class IntegratedServer extends MinecraftServer {
    private static IntegratedServer current;
    private final Minecraft minecraft;
    private final ModContainer mod;
    private boolean stopped;

    private IntegratedServer(Minecraft minecraft, ModContainer mod) { this.minecraft = minecraft; this.mod = mod; }

    // A fresh game: the previous one stopped, new buses, a new client, the mod loaded with its configs in gameDir/config.
    public static IntegratedServer start(Path gameDir, String... otherModIds) {
        if (current != null) current.stop();
        // Each start replaces NeoForge's global event bus, so listeners registered for an earlier
        // game are gone; in NeoForge that bus is built once.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        ModList.get().clear();
        PayloadRegistrar.REGISTERED.clear();
        Minecraft minecraft = new Minecraft();
        current = new IntegratedServer(minecraft, FMLLoader.load(gameDir.resolve("config"), Dist.CLIENT, otherModIds));
        minecraft.singleplayerServer = current;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(current.getCommands().getDispatcher()));
        minecraft.tick();
        return current;
    }

    public ServerPlayer join(String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        if (op) getPlayerList().op(profile);
        if (minecraft.player == null) mirror(new ClientPacketListener(profile), overworld());
        ServerPlayer player = new ServerPlayer(this, overworld(), profile);
        getPlayerList().placeNewPlayer(player);
        if (minecraft.player != null && minecraft.player.connection.getPlayerInfo(profile.getId()) == null) minecraft.player.connection.addPlayerInfo(new net.minecraft.client.multiplayer.PlayerInfo(profile));
        pull();
        return player;
    }

    public void leave(ServerPlayer player) {
        getPlayerList().remove(player);
        if (minecraft.player == null) return;
        if (minecraft.player.getUUID().equals(player.getUUID())) { minecraft.player = null; minecraft.level = null; }
        else minecraft.player.connection.removePlayerInfo(player.getUUID());
    }

    // One server tick (dead players respawn at once), then one client tick and one rendered frame; the client's look, hotbar slot and sprinting go back to the server, and it accepts a pending teleport.
    public void tick() {
        mod.getConfigs().forEach(ModConfig::reloadIfChanged);
        tickServer(() -> true);
        for (ServerPlayer p : List.copyOf(getPlayerList().getPlayers())) if (p.isDeadOrDying()) getPlayerList().respawn(p, false);
        ServerPlayer self = pull();
        LocalPlayer local = minecraft.player;
        minecraft.tick();
        if (self != null && local == minecraft.player) {
            self.setYRot(local.getYRot()); self.setXRot(local.getXRot()); self.setSprinting(local.isSprinting());
            self.getInventory().selected = local.getInventory().selected;
            if (self.connection.awaitingTeleportId() >= 0) self.connection.handleAcceptTeleportPacket(new net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket(self.connection.awaitingTeleportId()));
        }
        // One frame per tick with a delta of one whole tick, where Minecraft renders frames apart
        // from ticks with a partial tick.
        minecraft.gameRenderer.render(net.minecraft.client.DeltaTracker.ONE, true);
    }
    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    public List<String> run(String command) {
        int from = consoleMessages.size();
        getCommands().performPrefixedCommand(createCommandSourceStack(), command);
        return consoleMessages.subList(from, consoleMessages.size()).stream().map(Component::getString).toList();
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        for (ServerPlayer p : List.copyOf(getPlayerList().getPlayers())) leave(p);
        // Stopping here only removes players and posts ServerStoppedEvent; no world is saved and
        // no ServerStoppingEvent is posted.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        minecraft.singleplayerServer = null;
    }

    private void mirror(ClientPacketListener connection, Level level) {
        minecraft.level = new ClientLevel(level.dimension());
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, connection);
        minecraft.level.addFreshEntity(minecraft.player);
    }

    // The client copy of the first player follows the server player: place, look, health, game mode, inventory, food, abilities, speed and effects; it stops using an item when the server player does.
    private ServerPlayer pull() {
        ServerPlayer p = minecraft.player == null ? null : getPlayerList().getPlayer(minecraft.player.getUUID());
        if (p == null) return null;
        if (!p.level().dimension().equals(minecraft.level.dimension())) mirror(minecraft.player.connection, p.level());
        LocalPlayer local = minecraft.player;
        local.moveTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
        local.setHealth(p.getHealth());
        local.setSprinting(p.isSprinting()); if (!p.isUsingItem()) local.stopUsingItem();
        local.setOnGround(p.onGround()); local.getFoodData().setFoodLevel(p.getFoodData().getFoodLevel());
        local.getAbilities().flying = p.getAbilities().flying; local.getAbilities().mayfly = p.getAbilities().mayfly;
        local.getAttribute(Attributes.MOVEMENT_SPEED).replaceFrom(p.getAttribute(Attributes.MOVEMENT_SPEED));
        local.removeAllEffects();
        for (MobEffectInstance e : p.getActiveEffects()) local.forceAddEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier(), e.isAmbient(), e.isVisible(), e.showIcon()), null);
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) local.getInventory().setItem(i, p.getInventory().getItem(i).copy());
        local.getInventory().selected = p.getInventory().selected;
        local.connection.getPlayerInfo(local.getUUID()).setGameMode(p.gameMode.getGameModeForPlayer());
        return p;
    }
}
