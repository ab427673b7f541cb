/*
 * Maps an item stack to a sugar damage amount through item tags checked in priority order, with
 * the exclusion tag overriding every other tag.
 */
package com.alveto.affections;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Data-driven sugar intensity; items in none of the tags count as sugar-free. */
public final class Sugar {
    private static TagKey<Item> tag(String id) { return TagKey.create(Registries.ITEM, Afflictions.id(id)); }
    public static final TagKey<Item> EXCLUDED = tag("sugar_exclusions");
    public static final TagKey<Item> HIGH = tag("sugar_high");
    public static final TagKey<Item> MODERATE = tag("sugar_moderate");
    public static final TagKey<Item> LOW = tag("sugar_low");
    public static final TagKey<Item> TRACE = tag("sugar_trace");

    public static float damageFor(ItemStack s) {
        if (s.is(EXCLUDED)) return 0;
        // The first matching tag wins, so an item tagged both high and low yields 20, not 4.
        return s.is(HIGH) ? 20 : s.is(MODERATE) ? 10 : s.is(LOW) ? 4 : s.is(TRACE) ? 1 : 0;
    }
}
