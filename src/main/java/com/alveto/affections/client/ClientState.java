/*
 * Holds the client's copy of the server-synced ailment state and settings in static fields, next
 * to client-only mechanic values. receive applies a synced tag in order: category overrides and
 * acquisition titles first, then the parsed state, apparitions and the raw settings tag. It may
 * also close an open screen when OCD switches on. has gates every ailment query on a living local
 * player who is not in creative or spectator mode, and frozen, phobiaShake and dyslexia build on
 * it. reset puts most of the shared state back to its defaults.
 */
package com.alveto.affections.client;

import com.alveto.affections.StateStore;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.CategoryAssignments;
import com.alveto.affections.core.PanicRules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Client mirror of synced state plus client-side mechanic state. */
public final class ClientState {
    public static AilmentState state = new AilmentState();
    public static CompoundTag settings = new CompoundTag();
    public static boolean helmet;
    public static boolean show = true;
    public static boolean reducedMotion;
    public static boolean received;
    public static int cpTicks, cpDirection;
    public static boolean cpJump, cpSneak;
    public static float parkYaw, parkPitch;
    public static int parkEpisode;

    public static void receive(CompoundTag t) {
        if (t == null) return;
        CategoryAssignments.replace(t.getList("categoryOverrides", Tag.TAG_STRING).stream().map(Tag::getAsString).toList());
        AcquisitionTitles.receive(t);
        // Compares the previous settings with the incoming tag, so it must run before settings is
        // replaced below. It is true only when "ocd" goes from empty to non-empty.
        boolean ocdNow = settings.getString("ocd").isEmpty() && !t.getString("ocd").isEmpty();
        state = StateStore.read(t);
        Apparitions.receive(t.getList("apparitions", Tag.TAG_COMPOUND));
        settings = t;
        helmet = t.getBoolean("helmet");
        received = true;
        Minecraft mc = Minecraft.getInstance();
        if (ocdNow && has(Ailment.OCD) && mc.screen != null) {
            // If a container other than the player's own inventory is open, it is closed through
            // the player before the screen is cleared.
            if (mc.player.containerMenu != mc.player.inventoryMenu) mc.player.closeContainer();
            mc.setScreen(null);
        }
    }

    public static boolean has(Ailment a) {
        LocalPlayer p = Minecraft.getInstance().player;
        // Returns false when there is no player yet, or in creative or spectator mode, so no
        // effect applies there whatever the synced state says.
        return p != null && p.isAlive() && !p.isCreative() && !p.isSpectator() && state.has(a);
    }

    public static boolean frozen() {
        return has(Ailment.SEIZURES) && state.value("seizures.episode") > 0
            || has(Ailment.NARCOLEPSY) && state.value("narcolepsy.episode") > 0;
    }

    public static boolean phobiaShake() {
        // Shakes only when motion is not reduced, the player is not frozen and panic is not
        // suppressed. At least one active phobia the player has must also have a positive
        // "fear.active.<id>" value.
        return !reducedMotion && !frozen() && !PanicRules.suppressed(state) && state.active.stream().anyMatch(a -> a.phobia() && has(a) && state.value("fear.active." + a.id()) > 0);
    }

    public static boolean dyslexia() {
        return has(Ailment.DYSLEXIA) && !(Minecraft.getInstance().screen instanceof GuideScreen);
    }

    public static float motion() {
        // Reduced motion caps effects at a fixed 0.15 instead of using the game's screen-effect
        // scale option.
        return reducedMotion ? .15F : Minecraft.getInstance().options.screenEffectScale().get().floatValue();
    }

    public static void reset() {
        AcquisitionTitles.clear();
        Apparitions.clear();
        PanicHud.reset();
        state = new AilmentState();
        // The active list is emptied after construction, so the reset state has no active ailments
        // until the next receive.
        state.active.clear();
        settings = new CompoundTag();
        parkPitch = parkYaw = 0;
        cpTicks = parkEpisode = 0;
        // show, reducedMotion, cpDirection, cpJump and cpSneak keep their values across a reset.
        helmet = received = false;
    }

    public static String time(int ticks) {
        // Formats ticks as minutes:seconds at 20 ticks per second. For example, 2500 ticks gives
        // 2500/1200 = 2 and (2500/20)%60 = 5, so "2:05". Negative input clamps to "0:00".
        return String.format("%d:%02d", Math.max(0, ticks) / 1200, (Math.max(0, ticks) / 20) % 60);
    }
}
