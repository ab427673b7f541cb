// Stand-in for Minecraft 1.21.1: net.minecraft.advancements.critereon.ItemDurabilityTrigger.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemDurabilityTrigger {
    // No advancements exist in the stand-in, so no criterion listens to this trigger.
    public void trigger(ServerPlayer player, ItemStack item, int newDurability) {}
}
