/*
 * Guide book item whose use opens the guide screen on the client and sends the server-side state
 * to the player.
 */
package com.alveto.affections;

import com.alveto.affections.client.GuideScreen;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Guide book item; using it opens the guide screen on the client. */
public final class GuideItem extends Item {
    public GuideItem(Properties p) { super(p); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide) {
            GuideScreen.open();
        } else if (player instanceof ServerPlayer sp) {
            // The server resends the player's state so the client-opened screen has current data
            // to show.
            Payloads.sync(sp);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
