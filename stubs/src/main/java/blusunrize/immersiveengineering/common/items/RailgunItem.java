// Stand-in for Immersive Engineering: blusunrize.immersiveengineering.common.items.RailgunItem.
package blusunrize.immersiveengineering.common.items;

import net.minecraft.world.item.ItemStack;

public class RailgunItem extends net.minecraft.world.item.Item {
    private static final int BASE_CHARGE_TICKS = 40;

    public RailgunItem() { super(new Properties().stacksTo(1)); }
    // Ticks of use before a shot is charged; the stand-in has no upgrades that shorten it.
    public static int getChargeTime(ItemStack railgun) { return railgun.getItem() instanceof RailgunItem ? BASE_CHARGE_TICKS : 0; }
    // Held use charges the shot until released.
    @Override public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) { return 72000; }
    @Override public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.item.ItemUtils.startUsingInstantly(level, player, hand); }
}
