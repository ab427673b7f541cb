/*
 * Drives a per-player AilmentState, held by StateStore, from server-side game events, then saves
 * that state and pushes it to the client. The per-tick handler advances the state and runs each
 * ailment subsystem while the player is eligible (alive, not creative, not spectator). Otherwise
 * it drops those subsystems' per-player data, and afterwards it reports any changes the tick
 * flagged on the state. The other handlers turn eating, damage, XP pickup, respawn, login, logout,
 * chat, sleep, block breaking and placing, jumps, loud sounds and explosions into calls on that
 * same state. State is always fetched through StateStore.get, which loads or creates it on first
 * use.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCombinations;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.PanicRules;
import com.alveto.affections.core.PhobiaEffects;
import com.alveto.affections.core.RespiratoryRules;
import com.alveto.affections.core.SeizureRules;
import com.alveto.affections.integration.MagicAdapters;

import java.util.List;
import java.util.Random;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "afflictions_oddities")
public final class ServerEvents {
    /**
     * One shared generator for ailment rolls, also used by SleepRewards and StateStore.
     */
    public static final Random RNG = new Random();

    /**
     * Players failing this check get no ailment processing, panic triggers or food, damage and XP
     * effects from these handlers.
     */
    public static boolean eligible(Player p) {
        return p.isAlive() && !p.isCreative() && !p.isSpectator();
    }

    /**
     * True only for a golden helmet carrying at least one enchantment above level zero; its result
     * is passed to the state tick, which may set helmetBlocked.
     */
    public static boolean helmet(Player p) {
        ItemStack h = p.getItemBySlot(EquipmentSlot.HEAD);
        return h.is(Items.GOLDEN_HELMET)
                && h.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet().stream().anyMatch(e -> e.getIntValue() > 0);
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Client-side player ticks also fire this event and are ignored here.
        if (!(event.getEntity() instanceof ServerPlayer p))
            return;
        AilmentState s = StateStore.get(p);
        CategoryProtection.refresh(p, s);
        RiftTrips.tick(p, s);
        // Protection and rift trips are updated before the state tick, which returns the ailment
        // newly granted this tick or null.
        Ailment granted = s.tick(eligible(p), helmet(p), Config.rules(), RNG);
        // helmetBlocked is set by the tick when the helmet absorbed an ailment, which costs
        // durability.
        if (s.helmetBlocked)
            damageHelmet(p);
        // Per-player figures, owned effects and exposure data are dropped while ineligible so none
        // of them linger through death, creative or spectator mode.
        if (eligible(p)) {
            HallucinationFigures.tick(p, s);
            PanicController.tick(p, s);
            MentalEpisodes.tick(p, s);
            cake(p, s);
            ServerEffects.tick(p, s);
            EnvironmentalExposure.tick(p, s);
            Respiratory.tick(p, s);
            OcdController.tick(p, s);
            Theft.tick(p, s);
            MagicAdapters.tick(p, s);
        } else {
            HallucinationFigures.forget(p.getUUID());
            ServerEffects.clearOwned(p);
            EnvironmentalExposure.forget(p.getUUID());
        }
        // When two ailments land on one tick, secondGranted names the second in the same notice.
        if (granted != null)
            notice(p, "New ailment: " + granted.title
                    + (s.secondGranted == null ? "" : " and " + s.secondGranted.title));
        if (s.respiratoryChange != RespiratoryRules.Change.NONE)
            notice(p, s.respiratoryChange == RespiratoryRules.Change.SEVERE
                    ? "COVID-19 progressed to Severe COVID-19."
                    : "Recovered from COVID-19: temporary immunity gained.");
        if (s.immuneProgressed)
            notice(p, "HIV has progressed to AIDS.");
        // State is written to persistent data every tick, so a crash loses at most one tick of
        // changes.
        StateStore.save(p);
        // Client sync runs every 10 ticks, but immediately on the tick a grant, helmet block,
        // progression or respiratory change happened.
        if (p.tickCount % 10 == 0 || granted != null || s.helmetBlocked || s.immuneProgressed
                || s.respiratoryChange != RespiratoryRules.Change.NONE)
            Payloads.sync(p);
    }

    /**
     * Does nothing to a non-damageable head item, but still broadcasts the menu.
     */
    public static void damageHelmet(ServerPlayer p) {
        ItemStack head = p.getItemBySlot(EquipmentSlot.HEAD);
        if (head.isDamageableItem()) {
            // Each blocked ailment costs 10% of the helmet's maximum durability.
            int damage = head.getDamageValue() + (int) Math.ceil(head.getMaxDamage() * 0.1);
            // The advancement trigger receives the new damage value before it is stored on the
            // stack.
            CriteriaTriggers.ITEM_DURABILITY_CHANGED.trigger(p, head, damage);
            head.setDamageValue(damage);
            // Once damage reaches the maximum, the stack is emptied and the break sound and
            // effects play for the head slot.
            if (damage >= head.getMaxDamage()) {
                Item item = head.getItem();
                head.shrink(1);
                p.onEquippedItemBroken(item, EquipmentSlot.HEAD);
            }
        }
        // Pushes the changed or emptied slot to the client's open container.
        p.containerMenu.broadcastChanges();
    }

    /**
     * Anosognosia hides every notice sent through here; others appear on the action bar.
     */
    public static void notice(ServerPlayer p, String message) {
        if (!StateStore.get(p).has(Ailment.ANOSOGNOSIA))
            p.displayClientMessage(Component.literal(message), true);
    }

    /**
     * Each newly eaten cake slice applies the dairy and sugar penalties and a fermentation roll.
     */
    private static void cake(ServerPlayer p, AilmentState s) {
        // Cake slices are not item uses, so the eat-cake statistic is compared with the last seen count.
        int slices = p.getStats().getValue(Stats.CUSTOM.get(Stats.EAT_CAKE_SLICE));
        // With no stored count, the default is the current count, so slices eaten before tracking
        // began are never replayed.
        int before = (int) s.values.getOrDefault("cakeLast", (double) slices).doubleValue();
        // The new count is stored before the loop, so slices are not replayed later even if the
        // player dies mid-loop. Example: stored 3, stat 5 runs the loop twice.
        s.value("cakeLast", slices);
        for (int i = before; i < slices && p.isAlive(); i++) {
            if (s.has(Ailment.LACTOSE_INTOLERANCE))
                damage(p, "lactose", Float.MAX_VALUE);
            if (s.has(Ailment.DIABETES))
                damage(p, "diabetes", 20f * AilmentCombinations.sugarMultiplier(s));
            // The fermentation roll is skipped once a penalty has killed the player.
            if (p.isAlive())
                s.food(false, Config.rules(), RNG);
        }
    }

    @SubscribeEvent
    public static void consume(LivingEntityUseItemEvent.Finish event) {
        // Ignores non-server players and players failing the eligibility check.
        if (!(event.getEntity() instanceof ServerPlayer p) || !eligible(p))
            return;
        ItemStack stack = event.getItem();
        AilmentState s = StateStore.get(p);
        // Dairy means the dairy tag minus the dairy-excluded tag.
        if (s.has(Ailment.LACTOSE_INTOLERANCE) && stack.is(Treatments.DAIRY)
                && !stack.is(Treatments.DAIRY_EXCLUDED))
            damage(p, "lactose", Float.MAX_VALUE);
        if (s.has(Ailment.DIABETES))
            damage(p, "diabetes", Sugar.damageFor(stack) * AilmentCombinations.sugarMultiplier(s));
        // If a dietary penalty killed the player, no treatment, coffee or fermentation follows.
        if (!p.isAlive())
            return;
        boolean medicine = Treatments.medicine(stack, p);
        boolean coffee = Treatments.coffee(stack);
        // Coffee is timed against overworld game time, so the clock is the same in every
        // dimension.
        if (coffee)
            PanicRules.coffee(s, p.serverLevel().getServer().overworld().getGameTime());
        if (medicine)
            Treatments.attempt(p, stack);
        // Coffee never rolls fermentation; for other food, s.food returns true when the food
        // turned out fermented, and the exempt tag is passed in.
        if (!coffee && stack.getFoodProperties(p) != null
                && s.food(stack.is(Treatments.EXEMPT), Config.rules(), RNG))
            notice(p, "That food was fermented. You are intoxicated.");
        // Consumption can change ailments, so the interval is reconciled, stale effects removed,
        // and state saved and synced at once rather than waiting for the next tick.
        s.reconcileInterval(Config.rules());
        ServerEffects.cleanInactive(p, s);
        StateStore.save(p);
        Payloads.sync(p);
    }

    public static void damage(ServerPlayer p, String type, float amount) {
        // Zero or negative amounts deal nothing, so a multiplier of zero turns the penalty off.
        if (amount <= 0)
            return;
        // Resolves the damage type from the mod's own namespace; an unregistered id throws.
        p.hurt(new DamageSource(p.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Afflictions.id(type)))), amount);
    }

    @SubscribeEvent
    public static void damageTaken(LivingDamageEvent.Post e) {
        // Any positive damage to any entity sets off hemophobia in eligible players within 16
        // blocks (256 squared) who have line of sight to it.
        if (!e.getEntity().level().isClientSide() && e.getNewDamage() > 0)
            for (Player witness : e.getEntity().level().players())
                if (witness instanceof ServerPlayer observer && eligible(observer)
                        && observer.distanceToSqr(e.getEntity()) <= 256
                        && observer.hasLineOfSight(e.getEntity()))
                    PanicController.event(StateStore.get(observer), Ailment.HEMOPHOBIA, 100);
        if (!(e.getEntity() instanceof ServerPlayer p) || !eligible(p) || e.getNewDamage() <= 0)
            return;
        AilmentState s = StateStore.get(p);
        // Damage types from the mod's own namespace are kept from starting bleeding or teleports,
        // so its own damage cannot set them off.
        boolean own = e.getSource().typeHolder().unwrapKey()
                .map(k -> k.location().getNamespace().equals("afflictions_oddities")).orElse(false);
        boolean seizure = e.getSource().typeHolder().unwrapKey()
                .map(k -> k.location().equals(Afflictions.id("seizure"))).orElse(false);
        // Damage from a seizure does not count as activity toward another seizure.
        if (!seizure) SeizureRules.activity(s);
        // Bleeding starts only from projectiles or damage with a living attacker.
        if (!own && s.has(Ailment.HEMOPHILIA)
                && (e.getSource().is(DamageTypeTags.IS_PROJECTILE) || e.getSource().getEntity() instanceof LivingEntity))
            s.value("hemophilia.bleed", AilmentCombinations.bleedDuration(s, Config.BLEED_TICKS.get()));
        // A teleport starts the cooldown, and further hits cannot teleport while it is above zero.
        if (!own && s.has(Ailment.ENDER_INSTABILITY) && s.value("ender_instability.cooldown") <= 0
                && RNG.nextDouble() < Config.ENDER_CHANCE.get()) {
            s.value("ender_instability.cooldown", Config.ENDER_COOLDOWN.get());
            ChorusTeleport.teleport(p);
        }
    }

    // Seizure and oil poisoning damage never reduce the player below one health point.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void nonlethalDamage(LivingDamageEvent.Pre event) {
        // Lowest priority lets this clamp run after other modifiers. Example: health 5 and damage
        // 8 gives min(8, 4) = 4; health 0.5 gives -0.5, raised to 0.
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().typeHolder().unwrapKey()
                .map(key -> key.location().equals(Afflictions.id("seizure"))
                        || key.location().equals(Afflictions.id("oil_poisoning")))
                .orElse(false))
            event.setNewDamage(Math.max(0, Math.min(event.getNewDamage(), player.getHealth() - 1)));
    }

    // XP Leech: the orb keeps only the experience the player retains; each unit of a merged orb starts from the orb's own value.
    @SubscribeEvent
    public static void xp(PlayerXpEvent.PickupXp e) {
        var orb = e.getOrb(); String key = Afflictions.ID + ".xp";
        // A stored original value is restored first, so a retried or merged orb is never reduced
        // twice.
        if (orb.getPersistentData().contains(key)) orb.value = orb.getPersistentData().getInt(key);
        if (e.getEntity() instanceof ServerPlayer p && eligible(p)) {
            // Only eligible players lose XP; the untouched value is kept on the orb before the
            // reduction.
            orb.getPersistentData().putInt(key, orb.value);
            orb.value = StateStore.get(p).retainedXp(orb.value);
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        // Runs on respawn and dimension return; the new player inherits a copy of the old player's
        // state.
        if (!(e.getEntity() instanceof ServerPlayer p) || !(e.getOriginal() instanceof ServerPlayer old))
            return;
        AilmentState s = StateStore.get(old).copy();
        // Rift trips are cleared and death rules applied only when the clone follows a death, and
        // death rules are told whether keepInventory is on.
        if (e.isWasDeath()) RiftTrips.clear(s);
        if (e.isWasDeath())
            s.death(old.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY), Config.rules());
        // Caches keyed by the old player's UUID are dropped so no per-player data carries over.
        EnvironmentalExposure.forget(old.getUUID());
        StaticBuildup.forget(old.getUUID());
        OcdController.forget(old.getUUID());
        ServerEffects.clearOwned(old);
        // put caches the copy for the new player and saves it straight away.
        StateStore.put(p, s);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            // Getting the state here loads or creates it before rift handling and the first sync.
            RiftTrips.login(p, StateStore.get(p));
            Payloads.sync(p);
            // Unlocks the field guide recipe on every login.
            p.awardRecipesByKey(List.of(Afflictions.id("field_guide")));
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            HallucinationFigures.forget(p.getUUID());
            // forget saves before evicting, so the logout state is kept in persistent data.
            StateStore.forget(p);
            EnvironmentalExposure.forget(p.getUUID());
            StaticBuildup.forget(p.getUUID());
            OcdController.forget(p.getUUID());
            ServerEffects.clearOwned(p);
        }
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent e) {
        // Static caches are emptied so a later server start in the same process sees no stale
        // players.
        HallucinationFigures.clear();
        StateStore.clear();
        EnvironmentalExposure.clear();
        ServerEffects.clearAll();
        OcdController.clear();
    }

    @SubscribeEvent
    public static void chat(ServerChatEvent e) {
        // Muted players' chat is cancelled outright.
        if (StateStore.get(e.getPlayer()).has(Ailment.MUTE))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void sleep(CanPlayerSleepEvent e) {
        // Lowest priority lets insomnia override anything that allowed sleep.
        if (StateStore.get(e.getEntity()).has(Ailment.INSOMNIA))
            e.setProblem(Player.BedSleepingProblem.OTHER_PROBLEM);
    }

    @SubscribeEvent
    public static void seizureJump(LivingEvent.LivingJumpEvent event) {
        // Jumping counts as activity toward a seizure.
        if (event.getEntity() instanceof ServerPlayer p && eligible(p)) SeizureRules.activity(StateStore.get(p));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void seizureMine(BlockEvent.BreakEvent event) {
        // Lowest priority and the cancel check mean only breaks that actually go ahead count as
        // activity.
        if (!event.isCanceled() && event.getPlayer() instanceof ServerPlayer p && eligible(p))
            SeizureRules.activity(StateStore.get(p));
    }

    @SubscribeEvent
    public static void breaking(PlayerEvent.BreakSpeed e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            AilmentState s = StateStore.get(p);
            // Both multipliers scale whatever speed other handlers have already set.
            e.setNewSpeed(e.getNewSpeed() * AilmentCombinations.miningMultiplier(s)
                    * PhobiaEffects.miningMultiplier(s));
            // An active hyperacusis interrupt or seizure episode stops mining completely.
            if (s.value("hyperacusis.interrupt") > 0 || s.value("seizures.episode") > 0) e.setNewSpeed(0);
        }
    }

    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent e) {
        // Each mined block is reported to the OCD tracker by registry id.
        if (e.getPlayer() instanceof ServerPlayer p)
            OcdController.action(StateStore.get(p), "mine",
                    BuiltInRegistries.BLOCK.getKey(e.getState().getBlock()).toString());
    }

    @SubscribeEvent
    public static void place(BlockEvent.EntityPlaceEvent e) {
        // Placed blocks are reported by the id of their item form.
        if (e.getEntity() instanceof ServerPlayer p)
            OcdController.action(StateStore.get(p), "place",
                    BuiltInRegistries.ITEM.getKey(e.getPlacedBlock().getBlock().asItem()).toString());
    }

    @SubscribeEvent
    public static void jump(LivingEvent.LivingJumpEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) OcdController.action(StateStore.get(p), "jump", "");
    }

    @SubscribeEvent
    public static void sound(PlayLevelSoundEvent.AtPosition e) {
        // Only server-side sounds with a sound event are considered.
        if (e.getLevel().isClientSide() || e.getSound() == null) return;
        String id = e.getSound().unwrapKey().map(k -> k.location().getPath()).orElse("");
        // Loud sounds are picked by substrings of the sound path, so any sound whose path contains
        // one of these words counts.
        if (!(id.contains("explode") || id.contains("thunder") || id.contains("bell") || id.contains("anvil"))) return;
        for (Player player : e.getLevel().players())
            if (player instanceof ServerPlayer p && eligible(p) && p.position().distanceToSqr(e.getPosition()) <= 256) {
                PanicController.event(StateStore.get(p), Ailment.PHONOPHOBIA, 100);
                // Thunder also sets off astraphobia, but only for players standing under open sky.
                if (id.contains("thunder") && p.level().canSeeSky(p.blockPosition()))
                    PanicController.event(StateStore.get(p), Ailment.ASTRAPHOBIA, 100);
            }
        interruptNearby(e.getLevel(), e.getPosition());
    }

    @SubscribeEvent
    public static void thunder(EntityJoinLevelEvent e) {
        // A lightning bolt entering the level counts as a loud noise at its position.
        if (!e.getLevel().isClientSide() && e.getEntity() instanceof LightningBolt)
            interruptNearby(e.getLevel(), e.getEntity().position());
    }

    @SubscribeEvent
    public static void explosion(ExplosionEvent.Detonate e) {
        // Explosions interrupt around their centre even when they make no sound event.
        if (!e.getLevel().isClientSide()) interruptNearby(e.getLevel(), e.getExplosion().center());
    }

    // Loud noises within 16 blocks make hyperacusis sufferers drop what they are doing.
    private static void interruptNearby(Level level, Vec3 position) {
        for (Player player : level.players())
            if (player instanceof ServerPlayer p && eligible(p) && p.position().distanceToSqr(position) <= 256) {
                AilmentState s = StateStore.get(p);
                // A 200-tick cooldown keeps repeated noises from interrupting again at once, and
                // the 10-tick interrupt value is what makes mining speed zero.
                if (s.has(Ailment.HYPERACUSIS) && s.value("hyperacusis.cooldown") <= 0) {
                    p.stopUsingItem();
                    s.value("hyperacusis.cooldown", 200);
                    s.value("hyperacusis.interrupt", 10);
                }
            }
    }
}
