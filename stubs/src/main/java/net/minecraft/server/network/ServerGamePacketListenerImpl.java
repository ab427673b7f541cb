// Stand-in for Minecraft 1.21.1: net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl {
    public record Message(Component content, boolean overlay) {}

    public ServerPlayer player;
    private final MinecraftServer server;
    public final List<Message> messages = new ArrayList<>();
    private Vec3 awaitingPositionFromClient;
    private int awaitingTeleport, awaitingTeleportTime, tickCount;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server; this.player = player; player.connection = this;
    }

    public void tick() {
        tickCount++;
        updateAwaitingTeleport();
    }

    private boolean updateAwaitingTeleport() {
        if (awaitingPositionFromClient == null) { awaitingTeleportTime = tickCount; return false; }
        if (tickCount - awaitingTeleportTime > 20) {
            awaitingTeleportTime = tickCount;
            teleport(awaitingPositionFromClient.x, awaitingPositionFromClient.y, awaitingPositionFromClient.z, player.getYRot(), player.getXRot());
        }
        return true;
    }

    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        // Read on the network thread, the packet is handed to the server thread and handled there.
        if (!server.isSameThread()) { server.execute(() -> handleMovePlayer(packet)); throw RunningOnDifferentThreadException.RUNNING_ON_DIFFERENT_THREAD; }
        double x = packet.getX(player.getX()), y = packet.getY(player.getY()), z = packet.getZ(player.getZ());
        float yRot = packet.getYRot(player.getYRot()), xRot = packet.getXRot(player.getXRot());
        if (awaitingPositionFromClient != null) {
            // The game drops every move packet while a teleport is pending, but here a positioned
            // packet within 0.01 blocks of the target clears the wait.
            if (!packet.hasPosition() || awaitingPositionFromClient.distanceToSqr(new Vec3(x, y, z)) > 1.0E-4) { updateAwaitingTeleport(); return; }
            awaitingPositionFromClient = null;
        }
        double dx = x - player.getX(), dy = y - player.getY(), dz = z - player.getZ();
        // The game also subtracts current velocity, scales the limit by the recent packet count
        // and allows 300 while gliding, but here only squared distance above 100 counts.
        if (dx * dx + dy * dy + dz * dz > 100.0) { teleport(player.getX(), player.getY(), player.getZ(), yRot, xRot); return; }
        player.setPos(x, y, z);
        player.setYRot(yRot);
        player.setXRot(xRot);
        player.setOnGround(packet.isOnGround());
        player.doCheckFallDamage(dx, dy, dz, packet.isOnGround());
    }

    /**
     * Only clears the wait, whereas the game also snaps the player to the awaited position first.
     */
    public void handleAcceptTeleportPacket(net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket packet) { if (packet.getId() == awaitingTeleport) awaitingPositionFromClient = null; }
    public int awaitingTeleportId() { return awaitingPositionFromClient == null ? -1 : awaitingTeleport; }

    public void handleChat(net.minecraft.network.protocol.game.ServerboundChatPacket packet) {
        var event = new net.neoforged.neoforge.event.ServerChatEvent(player, packet.message(), Component.literal(packet.message()));
        if (!net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event).isCanceled())
            server.getPlayerList().broadcastSystemMessage(Component.literal("<" + player.getScoreboardName() + "> ").append(event.getMessage()), false);
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) { teleport(x, y, z, yRot, xRot, Collections.emptySet()); }

    public void teleport(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        if (relative.contains(RelativeMovement.X)) x += player.getX();
        if (relative.contains(RelativeMovement.Y)) y += player.getY();
        if (relative.contains(RelativeMovement.Z)) z += player.getZ();
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += player.getYRot();
        if (relative.contains(RelativeMovement.X_ROT)) xRot += player.getXRot();
        awaitingPositionFromClient = new Vec3(x, y, z);
        if (++awaitingTeleport == Integer.MAX_VALUE) awaitingTeleport = 0;
        awaitingTeleportTime = tickCount;
        player.moveTo(x, y, z, yRot, xRot);
    }
}
