/*
 * Decides whether a player's position change counts as a teleport and, if it does, resets static
 * tracking, raises a telephobia panic event and may grant ender instability. Two guards suppress
 * counting: a per-thread depth counter held while positionSync runs its action, and a per-player
 * set held between beginValidation and endValidation.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Applies the telephobia and ender instability effects of completed player teleports. */
public final class TeleportRisk {
    private static final Set<UUID> VALIDATING = new HashSet<>();
    private static final ThreadLocal<Integer> POSITION_SYNC = ThreadLocal.withInitial(() -> 0);

    /** Position updates made while running the given action are not counted as teleports. */
    public static void positionSync(Runnable synchronize) {
        // Counting depth lets calls nest; finally restores the depth even if the action throws,
        // and removes the thread-local at zero.
        POSITION_SYNC.set(POSITION_SYNC.get() + 1);
        try {
            synchronize.run();
        } finally {
            int depth = POSITION_SYNC.get() - 1;
            if (depth == 0) POSITION_SYNC.remove();
            else POSITION_SYNC.set(depth);
        }
    }
    private TeleportRisk() {}

    public static void beginValidation(ServerPlayer player) { VALIDATING.add(player.getUUID()); }

    /** Ends a validation; only a successful one counts as a teleport. */
    public static void endValidation(ServerPlayer player, boolean success) {
        VALIDATING.remove(player.getUUID());
        if (success) completed(player);
    }

    public static void completed(ServerPlayer player) {
        // Also ignored on a player's first tick and for players ServerEvents does not deem
        // eligible.
        if (POSITION_SYNC.get() > 0 || VALIDATING.contains(player.getUUID()) || player.tickCount == 0 || !ServerEvents.eligible(player)) return;
        StaticBuildup.forget(player.getUUID());
        AilmentState s = StateStore.get(player);
        PanicController.event(s, Ailment.TELEPHOBIA, 100);
        // A 25% roll, only when the ailment is absent and grant succeeds; state is then saved,
        // synced to the client and announced.
        if (!s.has(Ailment.ENDER_INSTABILITY) && ServerEvents.RNG.nextDouble() < 0.25
            && s.grant(Ailment.ENDER_INSTABILITY, Config.rules())) {
            StateStore.save(player); Payloads.sync(player); ServerEvents.notice(player, "New ailment: Ender Instability");
        }
    }
}
