// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.block.CraftingTableBlock.
package net.minecraft.world.level.block;

public class CraftingTableBlock extends Block {}
