/*
 * Rewards each qualifying player in the level once per in-game night when sleeping skips time: a
 * possible ailment cure, dependency recovery, a notice, then save and sync. The handler runs at
 * lowest priority, so the new time it reads is the one left by other handlers.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.MedicinalAttempt;
import com.alveto.affections.core.SleepQualification;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;

@EventBusSubscriber(modid = "afflictions_oddities")
public final class SleepRewards {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void finished(SleepFinishedTimeEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            long before = level.getDayTime();
            long after = event.getNewTime();
            for (ServerPlayer p : level.players()) {
                AilmentState s = StateStore.get(p);
                // Qualification checks the time skip, eligibility, enough time asleep, insomnia
                // and an active narcolepsy episode.
                if (!SleepQualification.qualifies(before, after, ServerEvents.eligible(p), p.isSleepingLongEnough(),
                        s.has(Ailment.INSOMNIA),
                        s.value("narcolepsy.episode") > 0))
                    continue;
                // Only one reward per in-game night.
                long night = Math.floorDiv(before, MedicinalAttempt.DAY_TICKS);
                // A player with no recorded night is never skipped, whatever the night index is.
                if (s.values.containsKey("sleep.lastNight") && s.value("sleep.lastNight") == night)
                    continue;
                // Dependency is read before sleepNight, so the message can tell progress apart
                // from a cure.
                boolean dependent = s.has(Ailment.DEPENDENCY);
                Ailment cured = s.sleepNight(night, ServerEvents.RNG);
                s.reconcileInterval(Config.rules());
                String message = cured != null ? "A good night's sleep cured " + cured.title + "."
                        : "Night completed: no randomly curable ailments remain.";
                if (dependent)
                    message += s.has(Ailment.DEPENDENCY)
                            ? " Dependency recovery: " + (int) s.value("dependency.nights") + "/3 nights."
                            : " Dependency cured.";
                // The message goes through notice, so anosognosia hides it.
                ServerEvents.notice(p, message);
                ServerEffects.cleanInactive(p, s);
                StateStore.save(p);
                Payloads.sync(p);
            }
        }
    }
}
