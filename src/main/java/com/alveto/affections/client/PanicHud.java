/*
 * Draws the panic meter both in game and as the settings-screen preview. layout turns the config
 * anchor, offsets, scale and compact flag into a PanicLayout. draw eases the shown fill toward the
 * panic level and picks a severity stage with hysteresis. In contextual mode it also fades the
 * meter out after inactivity, then paints a panel with icon, caption, bar and an optional source
 * line. shown, lastActive and stage persist across frames until reset.
 */
package com.alveto.affections.client;

import com.alveto.affections.Afflictions;
import com.alveto.affections.ClientConfig;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.PanicLayout;
import com.alveto.affections.core.PanicRules;
import com.alveto.affections.core.PanicVisibility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

/** Configurable panic meter, with layout and rendering shared by the settings preview. */
public final class PanicHud {
    private static double shown;
    /**
     * lastActive starts at -1000 so the first frame sees a long gap since the last activity.
     */
    private static int lastActive = -1000, stage;

    public static void reset() {
        shown = 0;
        lastActive = -1000;
        stage = 0;
    }

    public static PanicLayout layout(int width, int height) {
        LocalPlayer player = Minecraft.getInstance().player;
        double scale = ClientConfig.SCALE.get();
        // One row per 20 health plus absorption. For example, 20 + 4 = 24 gives ceil(1.2) = 2
        // rows, so the default position moves up 10 pixels.
        int heartRows = player == null ? 1 : (int) Math.ceil((player.getMaxHealth() + player.getAbsorptionAmount()) / 20.0);
        int x = width / 2 - (int) (76 * scale);
        // The default anchor sits 100 pixels above the bottom, plus 10 for each extra heart row
        // and 10 more while riding.
        int y = height - 100 - Math.max(0, heartRows - 1) * 10 - (player != null && player.isPassenger() ? 10 : 0);
        switch (ClientConfig.ANCHOR.get()) {
            case TOP_LEFT -> { x = 8; y = 8; }
            case TOP_RIGHT -> { x = width - (int) (152 * scale) - 8; y = 8; }
            // With CUSTOM the base is 0,0, so the X and Y config values act as absolute
            // coordinates.
            case CUSTOM -> { x = 0; y = 0; }
            default -> {}
        }
        return PanicLayout.place(width, height, x + ClientConfig.X.get(), y + ClientConfig.Y.get(), scale, ClientConfig.COMPACT.get());
    }

    public static void render(GuiGraphics graphics, int width, int height) { draw(graphics, width, height, false); }

    public static void draw(GuiGraphics graphics, int width, int height, boolean preview) {
        Minecraft mc = Minecraft.getInstance();
        AilmentState s = ClientState.state;
        if (!preview && (mc.player == null || mc.screen != null || mc.options.hideGui || PanicRules.suppressed(s)
            || ClientConfig.VISIBILITY.get() == ClientConfig.Visibility.HIDDEN)) return;
        // The preview always shows a fixed level of 42.
        double target = preview ? 42 : PanicRules.level(s);
        int tick = mc.player == null ? 0 : mc.player.tickCount;
        if (target > 0 || s.value("fear.count") > 0) lastActive = tick;
        // The fade applies only in CONTEXTUAL mode while the level is zero. Otherwise opacity is
        // full.
        double opacity = preview || target != 0 || ClientConfig.VISIBILITY.get() != ClientConfig.Visibility.CONTEXTUAL
            ? 1 : PanicVisibility.opacity(tick - lastActive, ClientState.reducedMotion);
        int alpha = (int) (255 * ClientConfig.OPACITY.get() * opacity);
        // When nearly invisible nothing is drawn, and shown resets so the bar grows from empty
        // when it reappears.
        if (alpha < 4) { shown = 0; return; }

        // Separate rising and falling thresholds keep the severity label
        // from flickering between neighbouring stages.
        shown = preview || ClientState.reducedMotion ? target : shown + (target - shown) * .25;
        // Stages rise at 20, 45 and 70 but fall only below 18, 43 and 68. A level of 44 after
        // being Afraid stays Afraid, and a falling level drops at most one stage per frame.
        if (target >= 70) stage = 3;
        else if (target >= 45 && stage < 3 || stage == 3 && target < 68) stage = 2;
        else if (target >= 20 && stage < 2 || stage == 2 && target < 43) stage = 1;
        else if (target < 18) stage = 0;
        String severity = new String[] {"Calm", "Uneasy", "Afraid", "Panicking"}[stage];
        // At 100% the caption shows the remaining time: the panicFullTicks setting minus the
        // accumulated panic.fullTicks.
        String caption = target >= 100 ? "100% - " + ClientState.time(ClientState.settings.getInt("panicFullTicks") - (int) s.value("panic.fullTicks"))
            : "Panic " + (int) target + "% - " + severity;
        // Contrast mode forces white. Otherwise the accent is teal below 20, amber below 70 and
        // red from 70.
        int accent = ClientConfig.CONTRAST.get() ? 0xFFFFFFFF : target < 20 ? 0xFF86DFD0 : target < 70 ? 0xFFFFC66D : 0xFFFF7777;
        PanicLayout layout = layout(width, height);
        graphics.pose().pushPose();
        graphics.pose().translate(layout.x(), layout.y(), 0);
        graphics.pose().scale((float) layout.scale(), (float) layout.scale(), 1);
        // The panel is 36 pixels tall to fit the source line, or 23 in compact mode. alpha
        // occupies the top byte of every colour.
        graphics.fill(0, 0, 152, ClientConfig.COMPACT.get() ? 23 : 36, alpha << 24 | 0x111118);
        graphics.setColor(1, 1, 1, alpha / 255F);
        graphics.blit(Afflictions.id("textures/gui/mental.png"), 3, 3, 10, 10, 0F, 0F, 16, 16, 16, 16);
        graphics.setColor(1, 1, 1, 1);
        graphics.drawString(mc.font, mc.font.plainSubstrByWidth(caption, 133), 16, 3, alpha << 24 | 0xD5B5FF, true);
        graphics.fill(4, 15, 148, 22, alpha << 24 | 0x55505D);
        // Fill width is 142 * shown / 100, so a shown value of 50 gives 71 pixels.
        graphics.fill(5, 16, 5 + (int) (142 * shown / 100), 21, alpha << 24 | accent & 0xFFFFFF);
        if (!ClientConfig.COMPACT.get()) graphics.drawString(mc.font, mc.font.plainSubstrByWidth(preview ? "Deep water" : s.texts.getOrDefault("panic.source", ""), 144), 4, 25, alpha << 24 | 0xEEEEEE, true);
        graphics.pose().popPose();
    }
}
