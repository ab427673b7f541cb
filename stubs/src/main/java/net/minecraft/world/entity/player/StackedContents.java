// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.player.StackedContents.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.*;

public class StackedContents {
    /**
     * Counts are keyed by Item here, whereas vanilla keys them by an integer item index.
     */
    public final Map<Item, Integer> contents = new LinkedHashMap<>();

    public void accountSimpleStack(ItemStack stack) {
        if (!stack.isDamaged() && !stack.isEnchanted() && !stack.has(DataComponents.CUSTOM_NAME)) accountStack(stack);
    }
    public void accountStack(ItemStack stack) { if (!stack.isEmpty()) contents.merge(stack.getItem(), stack.getCount(), Integer::sum); }
    public void clear() { contents.clear(); }
}
