// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.alchemy.PotionContents.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

/**
 * Only custom effects are held; Minecraft also lists the base potion's effects.
 */
public record PotionContents(List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(List.of());
    public Iterable<MobEffectInstance> getAllEffects() { return customEffects; }
}
