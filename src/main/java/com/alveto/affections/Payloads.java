/*
 * Declares three network payloads (a server-to-client NBT sync and two client-to-server reports),
 * registers their codecs and handlers, and builds the sync compound. Incoming messages are handed
 * to ClientState.receive, HallucinationFigures.hit or MentalEpisodes.screen on the game's main
 * thread. sync takes a copy of the player's stored ailment state and cuts it down to the keys the
 * client reads. It then adds config values, medicine cooldowns, apparitions and pending ailment
 * announcements, and sends the result to that one player. Each sync call also empties the stored
 * announcement queue, so calling it changes server state.
 */
package com.alveto.affections;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.MedicinalAttempt;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Payload types, handlers, and the server-to-client sync. */
public final class Payloads {
    /**
     * Server-to-client packet whose whole content is one NBT compound; its codec writes and reads
     * that compound with the buffer's NBT methods, and sync below builds the compound.
     */
    public record Sync(CompoundTag data) implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(Afflictions.id("sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = StreamCodec.of(
                (b, p) -> b.writeNbt(p.data), b -> new Sync(b.readNbt()));
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client -> server report that an apparition was hit. */
    public record ApparitionHit(int id) implements CustomPacketPayload {
        public static final Type<ApparitionHit> TYPE = new Type<>(Afflictions.id("apparition_hit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ApparitionHit> CODEC = StreamCodec.of(
                (b, p) -> b.writeVarInt(p.id), b -> new ApparitionHit(b.readVarInt()));
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client-to-server report of a single flag, which the handler registered below passes
     * unchanged to MentalEpisodes.screen.
     */
    public record ScreenPresence(boolean open) implements CustomPacketPayload {
        public static final Type<ScreenPresence> TYPE = new Type<>(Afflictions.id("screen_presence"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ScreenPresence> CODEC = StreamCodec.of(
                (b, p) -> b.writeBoolean(p.open), b -> new ScreenPresence(b.readBoolean()));
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Registers the payloads on registrar version "1": Sync goes to the client, while
     * ApparitionHit and ScreenPresence go to the server. Each handler wraps its work in
     * enqueueWork so it runs on the main game thread rather than the network thread.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");
        r.playToClient(Sync.TYPE, Sync.CODEC,
                (m, c) -> c.enqueueWork(() -> ClientState.receive(m.data)));
        r.playToServer(ApparitionHit.TYPE, ApparitionHit.CODEC, (message, context) ->
                context.enqueueWork(() -> {
                    // The server handlers act only when the sender is a ServerPlayer; any other
                    // sender's message is silently dropped.
                    if (context.player() instanceof ServerPlayer serverPlayer) {
                        HallucinationFigures.hit(serverPlayer, message.id);
                    }
                }));
        r.playToServer(ScreenPresence.TYPE, ScreenPresence.CODEC, (message, context) ->
                context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer serverPlayer) {
                        MentalEpisodes.screen(serverPlayer, message.open);
                    }
                }));
    }

    /**
     * Sends the player's filtered ailment state to the client together with the server's config values.
     */
    public static void sync(ServerPlayer p) {
        // Filtering acts on the value returned by copy(); the medicine cooldowns and announcement
        // queue further down are read from StateStore.get(p) again.
        AilmentState snapshot = StateStore.get(p).copy();
        // Computed before the key filters run, so interval sees every value and text of the copied
        // state; the result is sent both as interval and as dependencyDuration.
        int effectiveInterval = snapshot.interval(Config.rules());
        // Only the panic.source text reaches the client, and every other text key is dropped.
        snapshot.texts.keySet().removeIf(key -> !key.equals("panic.source"));
        // A value survives if its key has one of the five listed prefixes or is in the fixed name
        // set. For example, covid.cough stays, while covid.exposure and any medicine.* key are
        // removed.
        snapshot.values.keySet().removeIf(key ->
                !key.startsWith("panic.") && !key.startsWith("fear.") && !key.startsWith("category.")
                        && !key.startsWith("precipice_compulsion.") && !key.startsWith("aggressive_compulsion.")
                        && !java.util.Set.of("vertigo.episode", "seizures.episode", "narcolepsy.episode",
                        "static_buildup.left", "hiv.progress", "hiv.suppression", "covid.incubation", "covid.progress",
                        "covid.immunity", "covid.rest", "covid.cough", "seizures.rolls", "seizures.attacks",
                        "pneumonia.fever", "oil_poisoning.retch").contains(key));
        CompoundTag t = StateStore.write(snapshot);
        t.putBoolean("helmet", ServerEvents.helmet(p));
        t.putString("serverModVersion", ModList.get().getModContainerById("afflictions_oddities")
                .map(container -> container.getModInfo().getVersion().toString()).orElse("unknown"));
        t.putBoolean("mentalEnabled", Config.MENTAL_ENABLED.get());
        t.putBoolean("physicalEnabled", Config.PHYSICAL_ENABLED.get());
        ListTag overrides = new ListTag();
        Config.CATEGORY_OVERRIDES.get().forEach(value -> overrides.add(StringTag.valueOf(value)));
        t.put("categoryOverrides", overrides);
        ListTag profiles = new ListTag();
        Config.STEVE_PROFILES.get().forEach(profile -> profiles.add(StringTag.valueOf(profile)));
        t.put("steveProfiles", profiles);
        t.putInt("panicFullTicks", Config.PANIC_FULL_TICKS.get());
        t.putDouble("panicPhobia", Config.PANIC_PHOBIA.get());
        t.putDouble("panicPhobiaExtra", Config.PANIC_PHOBIA_EXTRA.get());
        t.putDouble("panicPhobiaCap", Config.PANIC_PHOBIA_CAP.get());
        CompoundTag phobiaRates = new CompoundTag();
        Config.PHOBIA_RATES.forEach((ailment, rate) ->
                phobiaRates.putDouble(ailment.id(),
                        rate.get() < 0.0 ? Config.PANIC_PHOBIA.get() : rate.get()));
        t.put("phobiaRates", phobiaRates);
        t.putDouble("panicEnderman", Config.PANIC_ENDERMAN.get());
        t.putDouble("panicHallucination", Config.PANIC_HALLUCINATION.get());
        t.putDouble("panicDog", Config.PANIC_DOG.get());
        t.putDouble("panicFlower", Config.PANIC_FLOWER.get());
        t.putDouble("precipiceChance", Config.PRECIPICE_CHANCE.get());
        t.putInt("precipiceTicks", Config.PRECIPICE_TICKS.get());
        t.putDouble("aggressionChance", Config.AGGRESSION_CHANCE.get());
        t.putInt("aggressionTicks", Config.AGGRESSION_TICKS.get());
        t.putInt("mentalRecovery", Config.MENTAL_RECOVERY.get());
        t.putInt("riftInterval", Config.RIFT_INTERVAL.get());
        t.putDouble("riftMinChance", Config.RIFT_MIN_CHANCE.get());
        t.putDouble("riftMaxChance", Config.RIFT_MAX_CHANCE.get());
        t.putBoolean("covidContagion", Config.CONTAGION.get());
        t.putDouble("covidTransmissionChance", Config.CONTAGION_CHANCE.get());
        t.putDouble("severeCovidTransmissionChance", Config.SEVERE_CONTAGION_CHANCE.get());
        t.putInt("interval", effectiveInterval);
        // Clamped so the minimum never exceeds the maximum: MIN_INTERVAL 6000 with INTERVAL 4000
        // sends 4000 for both.
        t.putInt("intervalMin", Math.min(Config.MIN_INTERVAL.get(), Config.INTERVAL.get()));
        t.putInt("intervalMax", Config.INTERVAL.get());
        t.putInt("intoxicationDuration", Config.INTOXICATION.get());
        t.putInt("dependencyDuration", effectiveInterval);
        t.putDouble("fermentationChance", Config.FERMENTATION.get());
        t.putDouble("dependencyChance", Config.DEPENDENCY_CHANCE.get());
        /*
         * Medicine cooldowns are stored as server game-time expiries; they are sent as remaining ticks,
         * capped at one day.
         */
        CompoundTag medicineCooldowns = new CompoundTag();
        // Overworld game time is the clock the expiries are compared against, whichever dimension
        // the player is in.
        long now = p.server.overworld().getGameTime();
        // Read from the stored state because the filter above removed medicine.* keys from the
        // snapshot. Entries at or past now are skipped, and the prefix is stripped, so
        // medicine.tea expiring 200 ticks from now is sent as tea = 200.
        StateStore.get(p).values.forEach((key, expires) -> {
            if (key.startsWith("medicine.") && expires > now) {
                medicineCooldowns.putInt(key.substring("medicine.".length()),
                        (int) Math.min(MedicinalAttempt.DAY_TICKS, expires - now));
            }
        });
        t.put("medicineCooldowns", medicineCooldowns);
        t.putString("ocd", OcdController.describe(StateStore.get(p)));
        ListTag enabled = new ListTag();
        Config.rules().enabled().forEach(a -> enabled.add(StringTag.valueOf(a.id())));
        t.put("enabledAilments", enabled);
        ListTag pool = new ListTag();
        Config.rules().pool().forEach(a -> pool.add(StringTag.valueOf(a.id())));
        t.put("timedPool", pool);
        t.putDouble("bleedDamage", Config.BLEED_DAMAGE.get());
        t.putInt("bleedTicks", Config.BLEED_TICKS.get());
        t.putDouble("sunDamage", Config.SUN_DAMAGE.get());
        t.putInt("sunExposureTicks", Config.SUN_EXPOSURE.get());
        t.putDouble("enderChance", Config.ENDER_CHANCE.get());
        t.putInt("enderCooldownTicks", Config.ENDER_COOLDOWN.get());
        t.putInt("staticSprintTicks", Config.STATIC_TICKS.get());
        t.putDouble("staticDamage", Config.STATIC_DAMAGE.get());
        t.putInt("apparitionMinTicks", Config.APPARITION_MIN.get());
        t.putInt("apparitionMaxTicks", Config.APPARITION_MAX.get());
        t.putInt("apparitionLimit", Config.APPARITION_LIMIT.get());
        t.putInt("apparitionLifeMin", Config.APPARITION_LIFE_MIN.get());
        t.putInt("apparitionLifeMax", Config.APPARITION_LIFE_MAX.get());
        t.put("apparitions", HallucinationFigures.snapshot(p));
        /* Drain the queued ailment announcements into one-shot notices, each with its own event id. */
        ListTag notices = new ListTag();
        AilmentState authoritative = StateStore.get(p);
        // Removing from the stored queue means each announcement is used up by one sync call.
        // Entries leave in queue order through removeFirst, and an empty queue sends an empty
        // list.
        while (!authoritative.announcements.isEmpty()) {
            CompoundTag event = new CompoundTag();
            // A fresh random UUID gives each notice its own id, even when the same ailment is
            // announced twice.
            event.putUUID("event", UUID.randomUUID());
            event.putString("ailment", authoritative.announcements.removeFirst().id());
            notices.add(event);
        }
        t.put("newAilments", notices);
        PacketDistributor.sendToPlayer(p, new Sync(t));
    }
}
