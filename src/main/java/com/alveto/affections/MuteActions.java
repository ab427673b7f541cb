/*
 * Stops casting-style item actions for players with the mute ailment, and also while
 * Respiratory.coughing holds. Highest-priority listeners cancel right-clicks and use starts on
 * listed casting items, and each player tick stops an ongoing casting use and, when
 * irons_spellbooks is loaded, calls IronCasting.cancel. For muted players, a right-click on an Ars
 * Nouveau enchanting apparatus is also cancelled when ArsCasting.manualEnchant returns true.
 * strengthens compares the enchantments of two stacks.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.integration.ArsCasting;
import com.alveto.affections.integration.IronCasting;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "afflictions_oddities")
public final class MuteActions {
    /** Item classes that count as casting, matched anywhere along the item's superclass chain. */
    private static final Set<String> CASTING_CLASSES = Set.of(
        "stepsword.mahoutsukai.item.spells.SpellScroll",
        "stepsword.mahoutsukai.item.emrys.StaffEmrys",
        "stepsword.mahoutsukai.item.spells.mystic.MysticStaff.MysticStaff",
        "stepsword.mahoutsukai.item.spells.mystic.SpatialDisorientation.SpatialDisorientationStaff",
        "ovh.corail.tombstone.item.ItemScroll",
        "org.cyclops.evilcraft.item.ItemNecromancerStaff");
    /**
     * Only server-side players can be muted; any other Player gives false.
     */
    public static boolean muted(Player p) { return p instanceof ServerPlayer s && StateStore.get(s).has(Ailment.MUTE); }
    public static boolean castingBlocked(Player p) { return muted(p) || Respiratory.coughing(p); }

    /**
     * True when the result holds any regular or stored enchantment at a higher level than the
     * original. getLevel gives 0 for an absent one, so a new enchantment counts: Sharpness II to
     * III is true, and dropping an enchantment is false.
     */
    public static boolean strengthens(ItemStack original, ItemStack result) {
        for (DataComponentType<ItemEnchantments> type : List.of(DataComponents.ENCHANTMENTS, DataComponents.STORED_ENCHANTMENTS)) {
            ItemEnchantments before = original.getOrDefault(type, ItemEnchantments.EMPTY);
            for (Object2IntMap.Entry<Holder<Enchantment>> e : result.getOrDefault(type, ItemEnchantments.EMPTY).entrySet())
                if (e.getIntValue() > before.getLevel(e.getKey())) return true;
        }
        return false;
    }
    private static boolean casting(ItemStack stack) {
        // Matches by class name along the superclass chain, so the listed classes are never loaded
        // directly and their subclasses count too.
        for (Class<?> c = stack.getItem().getClass(); c != null; c = c.getSuperclass())
            if (CASTING_CLASSES.contains(c.getName())) return true;
        return false;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void item(PlayerInteractEvent.RightClickItem e) { if (castingBlocked(e.getEntity()) && casting(e.getItemStack())) e.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void start(LivingEntityUseItemEvent.Start e) { if (e.getEntity() instanceof Player p && castingBlocked(p) && casting(e.getItem())) e.setCanceled(true); }
    /**
     * Runs every tick while blocked, so a casting use begun before muting is stopped too.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void tick(PlayerTickEvent.Pre e) { if (e.getEntity() instanceof ServerPlayer p && castingBlocked(p)) { if (casting(p.getUseItem())) p.stopUsingItem();
        if (ModList.get().isLoaded("irons_spellbooks")) IronCasting.cancel(p); } }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void block(PlayerInteractEvent.RightClickBlock e) {
        if (castingBlocked(e.getEntity()) && casting(e.getItemStack())) { e.setCanceled(true); return; }
        if (!muted(e.getEntity())) return;
        if (casting(e.getItemStack())) { e.setCanceled(true); return; }
        // The block is matched by its registry id string, so the block class itself is never
        // referenced.
        if (BuiltInRegistries.BLOCK.getKey(e.getLevel().getBlockState(e.getPos()).getBlock()).toString().equals("ars_nouveau:enchanting_apparatus") && ArsCasting.manualEnchant(e.getLevel().getBlockEntity(e.getPos()), e.getItemStack(), e.getEntity())) e.setCanceled(true); }
}
