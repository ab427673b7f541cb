/*
 * Keeps each player's AilmentState in a UUID-keyed in-memory cache, backed by an NBT compound in
 * the player's persistent data. get loads saved data, migrating schemas below 2, or starts a fresh
 * state, and refreshes category protection on every call. save writes the cached state back,
 * forget saves and then evicts it, and write and read convert between state and NBT.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

public final class StateStore {
    private static final Map<UUID, AilmentState> CACHE = new HashMap<>();

    public static AilmentState get(ServerPlayer p) {
        // The loader runs only on a cache miss, so persistent data is read once per session.
        AilmentState result = CACHE.computeIfAbsent(p.getUUID(), id -> {
            if (p.getPersistentData().contains("afflictions_oddities")) {
                CompoundTag saved = p.getPersistentData().getCompound("afflictions_oddities");
                AilmentState loaded = read(saved);
                // Migrate data saved before schema 2.
                if (saved.getInt("schema") < 2) {
                    // A missing schema reads as 0, so data without one is migrated:
                    // effectiveInterval comes from the override or the configured interval.
                    loaded.value("effectiveInterval", loaded.intervalOverride > 0 ? loaded.intervalOverride : Config.INTERVAL.get());
                    loaded.values.remove("static_buildup.charge");
                    loaded.reconcileInterval(Config.rules());
                }
                return loaded;
            } else {
                AilmentState s = new AilmentState();
                // A new player starts from restart's initial roll, and each starting ailment is
                // marked in history.
                s.restart(Config.rules(), ServerEvents.RNG);
                for (Ailment ailment : s.active) s.values.putIfAbsent("history." + ailment.id(), 1.0);
                return s;
            }
        });
        // Refresh runs on every call, cache hits included.
        CategoryProtection.refresh(p, result);
        return result;
    }

    public static void put(ServerPlayer p, AilmentState s) {
        CACHE.put(p.getUUID(), s);
        // The new state is saved straight away, so persistent data matches the cache.
        save(p);
    }

    public static void save(ServerPlayer p) {
        // Saving goes through get, so a player with no cache entry is loaded or created first.
        p.getPersistentData().put("afflictions_oddities", write(get(p)));
    }

    public static void forget(ServerPlayer p) {
        // Saving before removing keeps the latest changes when the entry is dropped.
        save(p);
        CACHE.remove(p.getUUID());
    }

    public static void clear() {
        CACHE.clear();
    }

    public static CompoundTag write(AilmentState s) {
        CompoundTag tag = new CompoundTag();
        // Must stay in step with the below-2 migration check in get.
        tag.putInt("schema", 2);
        ListTag list = new ListTag();
        // Ailments are stored by id; read skips ids that no longer parse.
        s.active.forEach(a -> list.add(StringTag.valueOf(a.id())));
        tag.put("active", list);
        tag.putInt("next", s.next);
        tag.putInt("intoxicated", s.intoxicated);
        tag.putInt("dependency", s.dependency);
        tag.putBoolean("timerEnabled", s.timerEnabled);
        tag.putInt("intervalOverride", s.intervalOverride);
        CompoundTag v = new CompoundTag();
        // Every numeric value is stored as a double under its own key.
        s.values.forEach(v::putDouble);
        tag.put("values", v);
        CompoundTag texts = new CompoundTag();
        s.texts.forEach(texts::putString);
        tag.put("texts", texts);
        return tag;
    }

    public static AilmentState read(CompoundTag tag) {
        AilmentState s = new AilmentState();
        for (Tag t : tag.getList("active", Tag.TAG_STRING)) {
            try {
                s.active.add(Ailment.parse(t.getAsString()));
            } catch (IllegalArgumentException ignored) {
                // Unknown ailment ids are skipped.
            }
        }
        // Missing or corrupt counters are clamped, and next is at least 1, so a missing key gives
        // 1.
        s.next = Math.max(1, tag.getInt("next"));
        s.intoxicated = Math.max(0, tag.getInt("intoxicated"));
        s.dependency = Math.max(0, tag.getInt("dependency"));
        s.timerEnabled = tag.getBoolean("timerEnabled");
        s.intervalOverride = Math.max(0, tag.getInt("intervalOverride"));
        CompoundTag v = tag.getCompound("values");
        for (String key : v.getAllKeys()) s.values.put(key, v.getDouble(key));
        CompoundTag texts = tag.getCompound("texts");
        for (String key : texts.getAllKeys()) s.texts.put(key, texts.getString(key));
        // Any active ailment is marked as seen in history, even if the saved data lacked the mark.
        for (Ailment ailment : s.active) s.values.putIfAbsent("history." + ailment.id(), 1.0);
        return s;
    }
}
