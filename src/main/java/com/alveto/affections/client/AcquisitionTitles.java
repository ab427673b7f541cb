/*
 * Client-side announcements for newly gained ailments, shown as a title and subtitle with a sound.
 * receive() feeds server notices into a queue; on each client tick, when nothing is showing, the
 * screen is clear and no other title is up, tick() takes the next ailment, shows it and drives an
 * AnnouncementTiming. While the view is hidden, the title is removed and the announcement paused,
 * then redrawn once it is visible again. The exact Component objects it sets are kept so that it
 * only ever clears a title it put up itself.
 */
package com.alveto.affections.client;

import com.alveto.affections.Afflictions;
import com.alveto.affections.ClientConfig;
import com.alveto.affections.core.AcquisitionQueue;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.AilmentText;
import com.alveto.affections.core.AnnouncementTiming;
import com.alveto.affections.mixin.GuiTitleAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "afflictions_oddities", value = Dist.CLIENT)
public final class AcquisitionTitles {
    private static final AcquisitionQueue queue = new AcquisitionQueue();
    private static Ailment current;
    private static AnnouncementTiming timing;
    private static Component ownedTitle;
    private static Component ownedSubtitle;
    private static boolean click;
    private static boolean paused;
    private static boolean cancelled;

    public static void receive(CompoundTag data) {
        // Only compound entries are read, and those without an "event" UUID are skipped. A notice
        // that throws IllegalArgumentException while parsing is dropped, and the rest are still
        // queued.
        for (Tag item : data.getList("newAilments", Tag.TAG_COMPOUND)) {
            try {
                CompoundTag notice = (CompoundTag) item;
                if (notice.hasUUID("event")) queue.add(notice.getUUID("event"), Ailment.parse(notice.getString("ailment")));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public static void clear() {
        Minecraft mc = Minecraft.getInstance();
        clearOwned(mc);
        queue.clear();
        current = null;
        timing = null;
        click = false;
        paused = false;
        cancelled = false;
    }

    /**
     * Compares by reference, so a title set elsewhere with the same text is not counted as this
     * class's own; both title and subtitle must match.
     */
    private static boolean owns(Minecraft mc) {
        GuiTitleAccessor gui = (GuiTitleAccessor) mc.gui;
        return ownedTitle != null && gui.ao$title() == ownedTitle && gui.ao$subtitle() == ownedSubtitle;
    }

    private static void clearOwned(Minecraft mc) {
        // The stored references are dropped even when the title on screen is someone else's, so
        // owns() stays false afterwards.
        if (owns(mc)) mc.gui.clear();
        ownedTitle = null;
        ownedSubtitle = null;
    }

    private static boolean foreign(Minecraft mc) {
        GuiTitleAccessor gui = (GuiTitleAccessor) mc.gui;
        // True when a title is on screen with time left and it is not the one this class set.
        return gui.ao$titleTime() > 0 && gui.ao$title() != null && !owns(mc);
    }

    @SubscribeEvent
    public static void mouse(InputEvent.MouseButton.Post event) {
        // Any mouse button press counts; tick() resets the flag every tick, so a press only
        // affects the next tick.
        if (event.getAction() == GLFW.GLFW_PRESS) click = true;
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            // With no player, for example after leaving a world, all queued and showing state is
            // reset.
            clear();
            return;
        }
        if (mc.isPaused()) return;
        boolean obscured = mc.options.hideGui || ClientState.frozen() || !ClientState.settings.getString("ocd").isEmpty();
        if (current == null) {
            // Clicks made while nothing is showing are discarded so they cannot skip the next
            // announcement.
            if (obscured || foreign(mc)) {
                click = false;
                return;
            }
            current = queue.next(ClientState.state);
            if (current == null) {
                click = false;
                return;
            }
            timing = new AnnouncementTiming();
            cancelled = false;
            paused = false;
            show(mc);
            playSound(mc);
            click = false;
        }
        // Checked on every tick, so a blocked category cancels an announcement even mid-display;
        // the flag is only reset when the next one starts.
        if (ClientState.state.categoryBlocked(current)) {
            cancelled = true;
            clearOwned(mc);
        }
        boolean hidden = obscured || foreign(mc) || cancelled;
        if (hidden) {
            clearOwned(mc);
            paused = true;
        } else if (paused) {
            paused = false;
            // The title is only redrawn while timing.fade() is non-zero.
            if (timing.fade() != 0) show(mc);
        }
        // Movement keys only count when no screen is open.
        boolean walking = mc.screen == null && (mc.options.keyUp.isDown() || mc.options.keyDown.isDown()
                || mc.options.keyLeft.isDown() || mc.options.keyRight.isDown());
        // When the timing reports an early end and our title is still up, vanilla's timer is cut
        // to a 10-tick fade-out with no hold.
        if (timing.tick(!hidden, walking, click) && owns(mc)) mc.gui.setTimes(0, 0, 10);
        click = false;
        // A cancelled announcement ends once audioTicks reaches 80, which is 4 seconds at 20 ticks
        // per second, even if the timing is unfinished.
        if (timing.finished() || (cancelled && timing.audioTicks >= 80)) {
            clearOwned(mc);
            current = null;
            timing = null;
            paused = false;
        }
    }

    private static void show(Minecraft mc) {
        mc.gui.setTimes(0, timing.hold(), timing.fade());
        String key = "ailment.afflictions_oddities." + current.id();
        MutableComponent focus = Component.translatable(key + ".focus").withColor(0xFFD275);
        // The subtitle falls back to the ailment summary, and the gold focus text is passed to it
        // as a translation argument.
        ownedSubtitle = Component.translatableWithFallback(key + ".subtitle", AilmentText.summary(current), focus)
                .withColor(0xEEEEEE);
        ownedTitle = Component.translatableWithFallback(key, current.title).withColor(ClientConfig.color(current.category()));
        // The new components are stored in ownedTitle/ownedSubtitle first, so owns() recognises
        // exactly these objects.
        mc.gui.setSubtitle(ownedSubtitle);
        mc.gui.setTitle(ownedTitle);
    }

    private static void playSound(Minecraft mc) {
        // Nothing plays while the player has DEAF or the configured volume is zero or below; the
        // config value is the volume and the pitch is fixed at 1.0.
        if (ClientState.has(Ailment.DEAF) || ClientConfig.SOUND.get() <= 0) return;
        SoundEvent sound = SoundEvent.createVariableRangeEvent(Afflictions.id(
                current.category() == AilmentCategory.MENTAL ? "acquire_mental" : "acquire_physical"));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0f, ClientConfig.SOUND.get().floatValue()));
    }
}
