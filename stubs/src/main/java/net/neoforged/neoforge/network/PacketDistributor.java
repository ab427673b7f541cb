// Stand-in for NeoForge 21.1: net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Payloads travel inside the one JVM: to the client mirror of the player, or to the server player behind the client.
public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        // With no integrated server, nothing is delivered; NeoForge would send over the connection
        // instead.
        if (mc.player != null && mc.getSingleplayerServer() != null) deliver(mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()), payload, payloads);
    }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player local = Minecraft.getInstance().player;
        // Server players other than the local one receive nothing here.
        if (local != null && local.getUUID().equals(player.getUUID())) deliver(local, payload, payloads);
    }
    private static void deliver(Player receiver, CustomPacketPayload payload, CustomPacketPayload[] more) {
        if (receiver == null) return;
        PayloadRegistrar.handle(payload, receiver);
        for (CustomPacketPayload p : more) PayloadRegistrar.handle(p, receiver);
    }
}
