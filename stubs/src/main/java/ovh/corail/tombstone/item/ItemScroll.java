// Stand-in for Tombstone: ovh.corail.tombstone.item.ItemScroll.
package ovh.corail.tombstone.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemScroll extends net.minecraft.world.item.Item {
    private final Holder<MobEffect> effect;
    private final int duration;
    public ItemScroll(Properties properties) { this(properties, null, 0); }
    public ItemScroll(Properties properties, Holder<MobEffect> effect, int duration) { super(properties); this.effect = effect; this.duration = duration; }

    // Reading the scroll gives its effect and uses it up.
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (effect == null || level.isClientSide()) return InteractionResultHolder.pass(stack);
        player.addEffect(new MobEffectInstance(effect, duration));
        stack.consume(1, player);
        return InteractionResultHolder.consume(stack);
    }
}
