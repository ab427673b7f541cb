// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.enchantment.ItemEnchantments.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
    private final Object2IntMap<Holder<Enchantment>> enchantments;

    /**
     * Unlike Minecraft, no tooltip flag is kept and levels outside 0 to 255 are not rejected.
     */
    private ItemEnchantments(Object2IntMap<Holder<Enchantment>> levels) { enchantments = Object2IntMaps.unmodifiable(new Object2IntLinkedOpenHashMap<>(levels)); }
    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getInt(enchantment); }
    public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return enchantments.object2IntEntrySet(); }
    public int size() { return enchantments.size(); }
    public boolean isEmpty() { return enchantments.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && enchantments.equals(e.enchantments); }
    @Override public int hashCode() { return enchantments.hashCode(); }
    @Override public String toString() { return "ItemEnchantments" + enchantments; }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments from) { levels = new Object2IntLinkedOpenHashMap<>(from.enchantments); }
        /**
         * Minecraft caps levels at 255 in set and upgrade; this stub stores any positive level as
         * given.
         */
        public void set(Holder<Enchantment> enchantment, int level) { if (level <= 0) levels.removeInt(enchantment); else levels.put(enchantment, level); }
        public void upgrade(Holder<Enchantment> enchantment, int level) { if (level > 0) levels.merge(enchantment, level, Math::max); }
        public int getLevel(Holder<Enchantment> enchantment) { return levels.getInt(enchantment); }
        public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
