// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.block.BaseFireBlock.
package net.minecraft.world.level.block;

public class BaseFireBlock extends Block {
    public BaseFireBlock(int lightEmission) { super(false, lightEmission); }
}
