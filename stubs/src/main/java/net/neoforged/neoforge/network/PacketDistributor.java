// Stand-in for NeoForge 21.1: net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public record Sent(ServerPlayer target, CustomPacketPayload payload) {}
    public static final List<Sent> SENT = new ArrayList<>();

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) { record(null, payload, payloads); }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) { record(player, payload, payloads); }
    private static void record(ServerPlayer target, CustomPacketPayload payload, CustomPacketPayload[] more) {
        SENT.add(new Sent(target, payload));
        for (CustomPacketPayload p : more) SENT.add(new Sent(target, p));
    }
}
