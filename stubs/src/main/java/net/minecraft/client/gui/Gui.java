// Stand-in for Minecraft 1.21.1: net.minecraft.client.gui.Gui.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Only the health and food layers, the title with its subtitle and the action-bar message are
 * drawn, with no title fading. Each heart or food icon is a full sprite per two points, with no
 * half or empty icons. setOverlayMessage ignores animate, and the action-bar message skips the
 * layer check. No RenderGuiEvent.Pre or layer Post events are posted.
 */
public class Gui {
    private final Minecraft minecraft;
    private Component title, subtitle, overlayMessageString;
    private int overlayMessageTime;
    private int titleTime, titleFadeInTime = 10, titleStayTime = 70, titleFadeOutTime = 20;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public void setTimes(int fadeIn, int stay, int fadeOut) {
        if (fadeIn >= 0) titleFadeInTime = fadeIn;
        if (stay >= 0) titleStayTime = stay;
        if (fadeOut >= 0) titleFadeOutTime = fadeOut;
        if (titleTime > 0) titleTime = titleFadeInTime + titleStayTime + titleFadeOutTime;
    }

    public void setTitle(Component text) { title = text; titleTime = titleFadeInTime + titleStayTime + titleFadeOutTime; }
    public void setSubtitle(Component text) { subtitle = text; }
    public void setOverlayMessage(Component message, boolean animate) { overlayMessageString = message; overlayMessageTime = 60; }
    public void clear() { title = null; subtitle = null; titleTime = 0; }
    public Component getTitle() { return titleTime > 0 ? title : null; }

    public void tick(boolean paused) {
        if (!paused && titleTime > 0 && --titleTime == 0) { title = null; subtitle = null; }
        if (!paused && overlayMessageTime > 0 && --overlayMessageTime == 0) overlayMessageString = null;
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        var player = minecraft.player;
        if (!minecraft.options.hideGui && player != null) {
            int w = graphics.guiWidth(), h = graphics.guiHeight();
            if (layer(graphics, delta, VanillaGuiLayers.PLAYER_HEALTH))
                for (int i = 0; i < Math.ceil(player.getHealth() / 2); i++) graphics.blitSprite(sprite("hud/heart/full"), w / 2 - 91 + i * 8, h - 39, 9, 9);
            if (layer(graphics, delta, VanillaGuiLayers.FOOD_LEVEL))
                for (int i = 0; i < Math.ceil(player.getFoodData().getFoodLevel() / 2.0); i++) graphics.blitSprite(sprite("hud/food_full"), w / 2 + 82 - i * 8, h - 39, 9, 9);
            if (titleTime > 0 && title != null && layer(graphics, delta, VanillaGuiLayers.TITLE)) {
                graphics.drawCenteredString(minecraft.font, title, w / 2, h / 2 - 30, 0xFFFFFF);
                if (subtitle != null) graphics.drawCenteredString(minecraft.font, subtitle, w / 2, h / 2, 0xFFFFFF);
            }
            if (overlayMessageString != null) graphics.drawCenteredString(minecraft.font, overlayMessageString, w / 2, h - 68, 0xFFFFFF);
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, delta));
    }

    private static boolean layer(GuiGraphics graphics, DeltaTracker delta, ResourceLocation name) {
        return !NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, delta, name)).isCanceled();
    }

    private static ResourceLocation sprite(String path) { return ResourceLocation.withDefaultNamespace(path); }
}
