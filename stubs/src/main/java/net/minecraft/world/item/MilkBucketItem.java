// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.MilkBucketItem.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, finishing the drink gives back no empty bucket; the used-up stack itself is
 * returned.
 */
public class MilkBucketItem extends Item {
    public MilkBucketItem(Properties p) { super(p); }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.DRINK; }
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return ItemUtils.startUsingInstantly(level, player, hand); }
    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide()) entity.removeAllEffects();
        stack.consume(1, entity);
        return stack;
    }
}
