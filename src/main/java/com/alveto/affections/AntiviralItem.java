/*
 * Makes a drink used like a potion: using it starts drinking at once, the drink animation plays
 * for a fixed duration, and finishing the drink removes one item and hands back the same stack as
 * the held result.
 */
package com.alveto.affections;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Antiviral drink, taken like a potion; ServerEvents.consume applies its treatment when the drink finishes. */
public final class AntiviralItem extends Item {
    public AntiviralItem(Properties p) { super(p); }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.DRINK; }
    /**
     * 32 ticks is the time a vanilla potion takes to drink.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return ItemUtils.startUsingInstantly(level, player, hand); }
    /**
     * Returning the same stack leaves the hand holding what remains, or an empty stack after the
     * last one; consume does not shrink the stack for an entity with infinite materials, such as a
     * creative-mode player.
     */
    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { stack.consume(1, entity); return stack; }
}
