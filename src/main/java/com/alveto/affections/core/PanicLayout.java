/*
 * Works out where an overlay box 152 units wide sits on screen. Its height is 23 units when
 * compact and 36 otherwise. The scale is reduced until the box fits with a 4-pixel margin, and
 * then the proposed position is clamped so the whole box stays inside the screen.
 */
package com.alveto.affections.core;

/** Keeps the scaled overlay fully on screen and reports the scale actually rendered. */
public record PanicLayout(int x, int y, int width, int height, double scale) {
    public static PanicLayout place(int screenWidth, int screenHeight, int proposedX, int proposedY, double requestedScale, boolean compact) {
        int naturalHeight = compact ? 23 : 36;
        // Scale is the smallest of the requested scale, the width fit and the height fit. A screen
        // 100 wide gives 96/152, about 0.63.
        double scale = Math.min(requestedScale,
                Math.min(Math.max(1, screenWidth - 4) / 152.0, (double) Math.max(1, screenHeight - 4) / naturalHeight));
        int w = Math.max(1, (int) Math.ceil(152 * scale));
        int h = Math.max(1, (int) Math.ceil(naturalHeight * scale));
        // When the box is at least as wide as the screen, x is forced to 0.
        int x = Math.clamp(proposedX, 0, Math.max(0, screenWidth - w));
        int y = Math.clamp(proposedY, 0, Math.max(0, screenHeight - h));
        return new PanicLayout(x, y, w, h, scale);
    }
}
