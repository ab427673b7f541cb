// Stand-in for Minecraft 1.21.1: net.minecraft.client.KeyboardHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
        if (action == 0) KeyMapping.set(k, false);
        else if (minecraft.screen != null) minecraft.screen.keyPressed(key, scanCode, modifiers);
        else { KeyMapping.set(k, true); KeyMapping.click(k); }
    }

    public void charTyped(long window, int codePoint, int modifiers) {
        // The cast cuts off code points above U+FFFF, which Minecraft instead passes to the screen
        // as two surrogate chars.
        if (minecraft.screen != null) minecraft.screen.charTyped((char) codePoint, modifiers);
    }
}
