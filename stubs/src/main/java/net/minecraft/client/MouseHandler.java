// Stand-in for Minecraft 1.21.1: net.minecraft.client.MouseHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Unlike the game, the window argument is ignored and no cancellable MouseButton.Pre event is
 * posted. Scrolling with no screen open does nothing instead of changing the hotbar slot.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }
    private double scale() { return minecraft.getWindow().getGuiScale(); }

    public void onPress(long window, int button, int action, int modifiers) {
        boolean press = action == 1;
        if (minecraft.screen != null) {
            if (press) minecraft.screen.mouseClicked(xpos / scale(), ypos / scale(), button);
            else minecraft.screen.mouseReleased(xpos / scale(), ypos / scale(), button);
        } else {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, press);
            if (press) KeyMapping.click(key);
        }
        activeButton = press ? button : -1;
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
    }

    public void onMove(long window, double x, double y) {
        if (minecraft.screen != null && activeButton != -1)
            minecraft.screen.mouseDragged(x / scale(), y / scale(), activeButton, (x - xpos) / scale(), (y - ypos) / scale());
        xpos = x; ypos = y;
    }

    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(xpos / scale(), ypos / scale(), xOffset, yOffset);
    }
}
