/*
 * Decides whether an item stack counts as a medicine, picks its cure chance from item tags and
 * potion effects, and applies a use of it to the player's ailment state. An antiviral item, or a
 * relic-tagged item used while the player has AIDS, goes through ImmuneTreatment; any other
 * accepted item goes through MedicinalAttempt under a string key. Both paths then post a notice,
 * reconcile the state's interval, clean inactive effects, save the state and sync it to the
 * client, in that order.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.ImmuneTreatment;
import com.alveto.affections.core.MedicinalAttempt;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.SuspiciousStewEffects;

public final class Treatments {
    public static final TagKey<Item> MEDICINES = tag("medicines");
    public static final TagKey<Item> COFFEE = tag("coffee");
    public static final TagKey<Item> EXEMPT = tag("fermentation_exempt");
    public static final TagKey<Item> EXCLUDED = tag("medicine_exclusions");
    public static final TagKey<Item> DAIRY = tag("dairy");
    public static final TagKey<Item> DAIRY_EXCLUDED = tag("dairy_exclusions");

    private static TagKey<Item> tag(String name) {
        return TagKey.create(Registries.ITEM, Afflictions.id(name));
    }

    public static boolean antiviral(ItemStack stack) {
        return stack.is(Afflictions.ANTIVIRAL.get());
    }

    public static boolean relic(ItemStack stack) {
        return stack.is(tag("aids_treatments"));
    }

    private static final TagKey<Item> CHANCE_25 = tag("cure_chance_25");
    private static final TagKey<Item> CHANCE_35 = tag("cure_chance_35");
    private static final TagKey<Item> CHANCE_50 = tag("cure_chance_50");
    private static final TagKey<Item> CHANCE_60 = tag("cure_chance_60");
    private static final TagKey<Item> CHANCE_75 = tag("cure_chance_75");

    public static double chance(ItemStack stack) {
        if (relic(stack)) return 0.75;
        if (stack.is(CHANCE_75)) return 0.75;
        if (stack.is(CHANCE_60)) return 0.60;
        if (stack.is(CHANCE_50)) return 0.50;
        if (stack.is(CHANCE_35)) return 0.35;
        if (stack.is(CHANCE_25)) return 0.25;
        for (var effect : stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects())
            if ((effect.is(MobEffects.HEAL) || effect.is(MobEffects.REGENERATION)) && effect.getAmplifier() > 0) return 0.60;
        return 0.50;
    }

    public static void attempt(ServerPlayer player, ItemStack stack) {
        // The eligibility and medicine checks run before anything else, so an item that fails
        // either does nothing and changes no state.
        if (!ServerEvents.eligible(player) || !medicine(stack, player)) return;
        // A relic-tagged item takes the immune path only while the player has AIDS; otherwise it
        // falls through to the general path.
        if (antiviral(stack) || (relic(stack) && StateStore.get(player).has(Ailment.AIDS))) {
            AilmentState state = StateStore.get(player);
            // Game time comes from the overworld, so the clock is the same whichever dimension the
            // player is in.
            var result = ImmuneTreatment.attempt(state, relic(stack), player.server.overworld().getGameTime(),
                    Config.rules(), ServerEvents.RNG);
            // The switch expression has no default, so a new result constant must be given a
            // message here before this compiles.
            String message = switch (result) {
                case SUPPRESSED -> "HIV progression suppressed for one countdown cycle.";
                case REGRESSED -> "AIDS treated: returned to suppressed HIV.";
                case FAILED -> "Relic Apple treatment failed. Try again in one Minecraft day.";
                case COOLDOWN -> "Relic Apple treatment is still on cooldown.";
                case NO_TARGET -> "No matching disease stage for this treatment.";
            };
            ServerEvents.notice(player, message);
            state.reconcileInterval(Config.rules());
            ServerEffects.cleanInactive(player, state);
            StateStore.save(player);
            Payloads.sync(player);
            return;
        }
        // Every relic-tagged item shares the single key "bhc:relic_apple"; any other item is keyed
        // by its registry id.
        attempt(player, relic(stack) ? "bhc:relic_apple" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                coffee(stack), chance(stack));
    }

    /**
     * Public entry for a raw key and chance; it checks eligibility but not medicine(), so callers
     * choose the key and chance themselves.
     */
    public static void attempt(ServerPlayer player, String key, boolean coffee, double chance) {
        if (!ServerEvents.eligible(player)) return;
        AilmentState state = StateStore.get(player);
        var result = MedicinalAttempt.attempt(state, key, coffee, chance, player.server.overworld().getGameTime(),
                Config.rules(), ServerEvents.RNG);
        // Outcomes other than CURED, FAILED and COOLDOWN post no notice, but the state is still
        // reconciled, saved and synced below.
        switch (result.outcome()) {
            case CURED -> ServerEvents.notice(player, "Cured: " + result.cured().title);
            case FAILED -> ServerEvents.notice(player, "Treatment failed. This treatment can try again in one Minecraft day.");
            case COOLDOWN -> ServerEvents.notice(player, "This treatment is still on its ailment-cure cooldown.");
            default -> {}
        }
        state.reconcileInterval(Config.rules());
        ServerEffects.cleanInactive(player, state);
        StateStore.save(player);
        Payloads.sync(player);
    }

    public static boolean coffee(ItemStack stack) {
        return stack.is(COFFEE);
    }

    /**
     * Antiviral, relic and coffee items are accepted before the EXCLUDED tag is checked, so that
     * tag cannot block them; it does override MEDICINES and every effect check below. Unlike
     * chance(), any level of Healing or Regeneration counts here, whether it comes from potion
     * contents, food effects or suspicious stew.
     */
    public static boolean medicine(ItemStack stack, LivingEntity user) {
        if (antiviral(stack) || relic(stack)) return true;
        if (stack.is(COFFEE)) return true;
        if (stack.is(EXCLUDED)) return false;
        if (stack.is(MEDICINES)) return true;
        for (var effect : stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects())
            if (effect.is(MobEffects.HEAL) || effect.is(MobEffects.REGENERATION)) return true;
        var food = stack.getFoodProperties(user);
        if (food != null)
            for (var effect : food.effects())
                if (effect.effect().is(MobEffects.HEAL) || effect.effect().is(MobEffects.REGENERATION)) return true;
        for (var effect : stack.getOrDefault(DataComponents.SUSPICIOUS_STEW_EFFECTS, SuspiciousStewEffects.EMPTY).effects())
            if (effect.effect().is(MobEffects.HEAL) || effect.effect().is(MobEffects.REGENERATION)) return true;
        return false;
    }
}
