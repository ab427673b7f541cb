// Stand-in for the Elevator mod: com.vsngarcia.network.TeleportPacket.
package com.vsngarcia.network;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TeleportPacket(BlockPos from, BlockPos to) {
    // Moves the player from one elevator block to another in the same column, keeping the offset within the block.
    public static void handle(TeleportPacket msg, IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer player)) return;
        if (msg.from.getX() != msg.to.getX() || msg.from.getZ() != msg.to.getZ() || msg.from.equals(msg.to)) return;
        player.teleportTo(player.serverLevel(), player.getX(), msg.to.getY() + 1, player.getZ(), Set.of(), player.getYRot(), player.getXRot());
    }
}
