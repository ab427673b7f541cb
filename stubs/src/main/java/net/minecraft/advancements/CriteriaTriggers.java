// Stand-in for Minecraft 1.21.1: net.minecraft.advancements.CriteriaTriggers.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.ItemDurabilityTrigger;

public class CriteriaTriggers {
    public static final ItemDurabilityTrigger ITEM_DURABILITY_CHANGED = new ItemDurabilityTrigger();
}
