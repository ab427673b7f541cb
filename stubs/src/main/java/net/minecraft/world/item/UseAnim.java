// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.UseAnim.
package net.minecraft.world.item;

/**
 * Only three of Minecraft's use animations; BOW and others are absent.
 */
public enum UseAnim { NONE, EAT, DRINK }
