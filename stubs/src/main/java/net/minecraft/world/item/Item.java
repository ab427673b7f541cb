// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    final int maxStackSize, maxDamage;
    final FoodProperties food;

    public Item(Properties p) { components = Map.copyOf(p.components); maxStackSize = p.maxStackSize; maxDamage = p.maxDamage; food = p.food; }

    public int getDefaultMaxStackSize() { return maxStackSize; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public String getDescriptionId() { return "item." + BuiltInRegistries.ITEM.getKey(this).toString().replace(':', '.'); }
    /**
     * This stub adds fallback text built from the id path, so item.minecraft.golden_carrot shows
     * as Golden Carrot when no translation exists; Minecraft returns a plain translatable
     * component.
     */
    public Component getDescription() {
        String id = getDescriptionId(), path = id.substring(id.lastIndexOf('.') + 1);
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) if (!word.isEmpty()) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return Component.translatableWithFallback(id, name.toString());
    }
    public Component getName(ItemStack stack) { return getDescription(); }
    public UseAnim getUseAnimation(ItemStack stack) { return food != null ? UseAnim.EAT : UseAnim.NONE; }
    /**
     * Fixed at 32 ticks for any food here, ignoring eatSeconds; Minecraft uses the food's
     * eatDurationTicks.
     */
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return food != null ? 32 : 0; }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (food == null) return InteractionResultHolder.pass(player.getItemInHand(hand));
        return player.canEat(food.canAlwaysEat()) ? ItemUtils.startUsingInstantly(level, player, hand) : InteractionResultHolder.fail(player.getItemInHand(hand));
    }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return food != null ? entity.eat(level, stack, food) : stack; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext { TooltipContext EMPTY = new TooltipContext() {}; }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64, maxDamage;
        FoodProperties food;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        public Properties food(FoodProperties food) { this.food = food; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
