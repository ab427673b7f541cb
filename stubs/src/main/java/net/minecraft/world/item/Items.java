// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item CREEPER_HEAD = register("creeper_head", new Item(new Item.Properties()));
    public static final Item PLAYER_HEAD = register("player_head", new Item(new Item.Properties()));
    public static final Item GOLDEN_HELMET = register("golden_helmet", new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(77)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(240)));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
    /**
     * Each of these is a plain food item with no effects here; in Minecraft rotten flesh may give
     * Hunger, the spider eye gives Poison and the honey bottle stacks only to 16.
     */
    public static final Item APPLE = food("apple", 4, 0.3F), BREAD = food("bread", 5, 0.6F), COOKIE = food("cookie", 2, 0.1F), PUMPKIN_PIE = food("pumpkin_pie", 8, 0.3F),
        CARROT = food("carrot", 3, 0.6F), BEETROOT = food("beetroot", 1, 0.6F), MELON_SLICE = food("melon_slice", 2, 0.3F), SWEET_BERRIES = food("sweet_berries", 2, 0.1F),
        GLOW_BERRIES = food("glow_berries", 2, 0.1F), GOLDEN_CARROT = food("golden_carrot", 6, 1.2F), HONEY_BOTTLE = food("honey_bottle", 6, 0.1F),
        ROTTEN_FLESH = food("rotten_flesh", 4, 0.1F), SPIDER_EYE = food("spider_eye", 2, 0.8F);
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", new SuspiciousStewItem(new Item.Properties().stacksTo(1).food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).alwaysEdible().build())));
    /**
     * Both apples give only Regeneration II here; in Minecraft they also give Absorption, and the
     * enchanted one adds Resistance and Fire Resistance.
     */
    public static final Item GOLDEN_APPLE = apple("golden_apple", 100), ENCHANTED_GOLDEN_APPLE = apple("enchanted_golden_apple", 400);
    public static final Item MILK_BUCKET = register("milk_bucket", new MilkBucketItem(new Item.Properties().stacksTo(1)));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item CAKE = register("cake", new BlockItem(Blocks.CAKE, new Item.Properties().stacksTo(1)));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    public static final Item DANDELION = register("dandelion", new BlockItem(Blocks.DANDELION, new Item.Properties())), POPPY = register("poppy", new BlockItem(Blocks.POPPY, new Item.Properties()));
    static { for (String f : "blue_orchid allium azure_bluet red_tulip orange_tulip white_tulip pink_tulip oxeye_daisy cornflower lily_of_the_valley torchflower sunflower lilac rose_bush peony pink_petals".split(" ")) register(f, new BlockItem(BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(f)), new Item.Properties())); }

    private static Item food(String id, int nutrition, float saturation) { return register(id, new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build()))); }
    private static Item apple(String id, int regeneration) {
        return register(id, new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().effect(new MobEffectInstance(MobEffects.REGENERATION, regeneration, 1), 1.0F).build())));
    }
    private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
