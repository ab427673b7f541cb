// Stand-in for Minecraft 1.21.1: net.minecraft.stats.ServerStatsCounter.
package net.minecraft.stats;

/**
 * Unlike the game's counter, these values are never saved or sent to the player.
 */
public class ServerStatsCounter extends StatsCounter {}
