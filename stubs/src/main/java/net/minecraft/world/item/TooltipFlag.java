// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false, ADVANCED = () -> true;
    boolean isAdvanced();
}
