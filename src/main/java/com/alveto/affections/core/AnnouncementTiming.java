/*
 * Times one announcement: it holds for up to 190 visible ticks and then fades over 10, or it fades
 * early after 60 visible ticks once walking or a fresh click occurs; audio time counts even while
 * hidden.
 */
package com.alveto.affections.core;

public final class AnnouncementTiming {
    public int visibleTicks;
    public int audioTicks;
    public int fadeLeft = -1;

    public boolean tick(boolean visible, boolean walking, boolean freshClick) {
        audioTicks++;
        if (!visible) return false;
        visibleTicks++;
        if (fadeLeft >= 0) {
            if (fadeLeft > 0) fadeLeft--;
            return false;
        }
        // Returns true only on the tick the early fade starts.
        if (visibleTicks >= 60 && (walking || freshClick)) {
            fadeLeft = 10;
            return true;
        }
        return false;
    }

    public boolean finished() {
        return visibleTicks >= 200 || fadeLeft == 0 && audioTicks >= 80;
    }

    public int hold() {
        return fadeLeft >= 0 ? 0 : Math.max(0, 190 - visibleTicks);
    }

    public int fade() {
        return fadeLeft >= 0 ? fadeLeft : Math.max(0, Math.min(10, 200 - visibleTicks));
    }
}
