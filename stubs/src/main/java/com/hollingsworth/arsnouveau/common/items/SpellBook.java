// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.items.SpellBook.
package com.hollingsworth.arsnouveau.common.items;

import com.hollingsworth.arsnouveau.api.spell.*;
import com.hollingsworth.arsnouveau.setup.registry.DataComponentRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class SpellBook extends Item {
    public SpellBook(Properties properties) { super(properties); }

    // Casts the spell in the book's current slot.
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        SpellCaster caster = stack.get(DataComponentRegistry.SPELL_CASTER.get());
        if (caster == null || level.isClientSide()) return InteractionResultHolder.pass(stack);
        boolean cast = new SpellResolver(SpellContext.fromEntity(caster.getSpell(), player, stack)).onCast(stack, level);
        return cast ? InteractionResultHolder.success(stack) : InteractionResultHolder.fail(stack);
    }
}
