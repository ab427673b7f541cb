// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.item.SpellBook.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class SpellBook extends Item {
    public SpellBook(Properties properties) { super(properties.stacksTo(1)); }
    private static SpellSlot selected(ItemStack stack) { var spells = ISpellContainer.get(stack).getActiveSpells(); return spells.isEmpty() ? null : spells.getFirst(); }

    // Casts the first spell; one with a cast time is held as an item use and cast when the use finishes.
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        SpellSlot slot = selected(stack);
        if (slot == null || !(player instanceof ServerPlayer p)) return InteractionResultHolder.pass(stack);
        if (!slot.getSpell().attemptInitiateCast(stack, slot.getLevel(), level, p, CastSource.SPELLBOOK, true, "")) return InteractionResultHolder.fail(stack);
        if (MagicData.getPlayerMagicData(p).isCasting()) p.startUsingItem(hand);
        if (!p.isUsingItem()) MagicData.getPlayerMagicData(p).resetCastingState();
        return InteractionResultHolder.consume(stack);
    }
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return MagicData.getPlayerMagicData(entity).getCastDurationRemaining(); }
    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        MagicData data = MagicData.getPlayerMagicData(entity);
        SpellSlot slot = selected(stack);
        if (data.isCasting() && slot != null && entity instanceof ServerPlayer p && slot.getSpell().getSpellId().equals(data.getCastingSpellId()))
            slot.getSpell().castSpell(level, data.getCastingSpellLevel(), p, data.getCastSource(), true);
        data.resetCastingState();
        return stack;
    }
}
