// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(false, 0));
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block OAK_LOG = register("oak_log", new Block());
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    /**
     * Fences, trapdoors, cactus and campfires are plain Block instances here, without Minecraft's
     * own block classes; campfires always emit light, where Minecraft lights only lit ones.
     */
    public static final Block OAK_FENCE = register("oak_fence", new Block());
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new Block());
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock());
    public static final Block FIRE = register("fire", new BaseFireBlock(15));
    public static final Block SOUL_FIRE = register("soul_fire", new BaseFireBlock(10));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(true, 3));
    public static final Block CACTUS = register("cactus", new Block());
    public static final Block CAMPFIRE = register("campfire", new Block(true, 15));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new Block(true, 10));
    public static final Block POWDER_SNOW = register("powder_snow", new Block(false, 0));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, 0));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, 15));
    public static final Block DANDELION = register("dandelion", new Block(false, 0)), POPPY = register("poppy", new Block(false, 0));
    public static final Block CAKE = register("cake", new CakeBlock());
    public static final Block RED_BED = register("red_bed", new BedBlock());
    static { for (String f : "blue_orchid allium azure_bluet red_tulip orange_tulip white_tulip pink_tulip oxeye_daisy cornflower lily_of_the_valley torchflower sunflower lilac rose_bush peony pink_petals".split(" ")) register(f, new Block(false, 0)); }

    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block); }
}
