// Stand-in for Minecraft 1.21.1: net.minecraft.network.protocol.game.ServerboundChatPacket.
package net.minecraft.network.protocol.game;

public record ServerboundChatPacket(String message) {}
