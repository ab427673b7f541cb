// Stand-in for Minecraft 1.21.1: net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

/**
 * Ticking only drains saturation or food. Unlike the game, it never heals the player or deals
 * starvation damage.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    private void add(int food, float saturation) {
        foodLevel = Math.clamp(food + foodLevel, 0, 20);
        saturationLevel = Math.clamp(saturation + saturationLevel, 0.0F, (float) foodLevel);
    }
    public void eat(int nutrition, float saturationModifier) { add(nutrition, nutrition * saturationModifier * 2.0F); }
    public void eat(FoodProperties food) { add(food.nutrition(), food.saturation()); }
    public void tick(Player player) {
        if (exhaustionLevel <= 4.0F) return;
        exhaustionLevel -= 4.0F;
        if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
        else foodLevel = Math.max(foodLevel - 1, 0);
    }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float saturationLevel) { this.saturationLevel = saturationLevel; }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public void addExhaustion(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }
    public boolean needsFood() { return foodLevel < 20; }
}
