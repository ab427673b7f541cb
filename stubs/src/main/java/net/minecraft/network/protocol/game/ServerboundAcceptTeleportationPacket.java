// Stand-in for Minecraft 1.21.1: net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket.
package net.minecraft.network.protocol.game;

public record ServerboundAcceptTeleportationPacket(int getId) {}
