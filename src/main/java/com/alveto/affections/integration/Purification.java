/*
 * Links purification sources from optional mods to treatment attempts. tooltip maps an item to a
 * remedy key and chance: the tombstone scroll at 0.5, an Iron's Spellbooks cleanse at 0.75 and an
 * Ars Nouveau dispel at 0.5, or null otherwise. applied listens for added effects and starts a
 * tombstone treatment attempt with chance 0.5 when a server player gains the purification effect.
 */
package com.alveto.affections.integration;

import com.alveto.affections.Treatments;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

@EventBusSubscriber(modid = "afflictions_oddities")
public final class Purification {
  public record Remedy(String key, double chance) {}
  public static final String TOMB = "tombstone:scroll_of_purification";
  public static final String ARS = "spell/ars_nouveau:dispel";
  public static final String IRON = "spell/irons_spellbooks:cleanse";

  /**
   * Checks run in a fixed order, so an item matching several sources gets the first remedy.
   */
  public static Remedy tooltip(ItemStack stack) {
    if (BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(TOMB)) {
      return new Remedy(TOMB, 0.5);
    }
    // isLoaded comes first so the short-circuit keeps the casting helper from being called when
    // its mod is absent.
    if (ModList.get().isLoaded("irons_spellbooks") && IronCasting.hasCleanse(stack)) return new Remedy(IRON, 0.75);
    if (ModList.get().isLoaded("ars_nouveau") && ArsCasting.hasDispel(stack)) return new Remedy(ARS, 0.5);
    return null;
  }

  @SubscribeEvent
  public static void applied(MobEffectEvent.Added event) {
    // Only server players qualify; effects added to other entities or on the client are ignored.
    if (event.getEntity() instanceof ServerPlayer recipient
        && BuiltInRegistries.MOB_EFFECT.getKey(event.getEffectInstance().getEffect().value())
          .toString()
          .equals("tombstone:purification")) {
      Treatments.attempt(recipient, TOMB, false, 0.5);
    }
  }
}
