/*
 * Screen for placing and styling the panic meter over a live preview drawn by PanicHud.draw.
 * Buttons cycle anchor and visibility, step the scale, toggle contrast and reset the position,
 * each writing straight into ClientConfig. Dragging the preview or pressing the arrow keys changes
 * the X and Y offsets. The config is saved once, when the screen closes.
 */
package com.alveto.affections.client;

import com.alveto.affections.ClientConfig;
import com.alveto.affections.core.PanicLayout;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class PanicSettingsScreen extends Screen {
    private boolean dragging;
    /**
     * The grab offset between the cursor and the panel's corner, so the panel does not jump to the
     * cursor while dragging.
     */
    private double dx, dy;

    public PanicSettingsScreen() { super(Component.literal("Panic HUD settings")); }

    @Override
    protected void init() {
        // Two rows of buttons in a 290-pixel-wide block, 75 pixels above the bottom but never
        // higher than y = 35.
        int x = Math.max(0, width / 2 - 145), y = Math.max(35, height - 75);
        addRenderableWidget(Button.builder(Component.literal("Anchor: " + ClientConfig.ANCHOR.get()), b -> {
            var values = ClientConfig.Anchor.values();
            // Steps to the next enum value and wraps to the first. rebuildWidgets recreates the
            // buttons so the label shows the new value.
            ClientConfig.ANCHOR.set(values[(ClientConfig.ANCHOR.get().ordinal() + 1) % values.length]);
            rebuildWidgets();
        }).bounds(x, y, 140, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Visibility: " + ClientConfig.VISIBILITY.get()), b -> {
            var values = ClientConfig.Visibility.values();
            ClientConfig.VISIBILITY.set(values[(ClientConfig.VISIBILITY.get().ordinal() + 1) % values.length]);
            rebuildWidgets();
        }).bounds(x + 145, y, 145, 20).build());
        // Scale steps by 0.25 up to 2, then wraps to 0.75: 1.0, 1.25, 1.5, 1.75, 2.0, 0.75.
        addRenderableWidget(Button.builder(Component.literal("Scale +"), b -> ClientConfig.SCALE.set(ClientConfig.SCALE.get() >= 2 ? .75 : ClientConfig.SCALE.get() + .25)).bounds(x, y + 23, 65, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Contrast"), b -> ClientConfig.CONTRAST.set(!ClientConfig.CONTRAST.get())).bounds(x + 70, y + 23, 70, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Reset"), b -> {
            // Reset restores position, scale and anchor only; visibility and contrast keep their
            // values.
            ClientConfig.X.set(0); ClientConfig.Y.set(0); ClientConfig.SCALE.set(1.0); ClientConfig.ANCHOR.set(ClientConfig.Anchor.ABOVE_HOTBAR); rebuildWidgets();
        }).bounds(x + 145, y + 23, 65, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(x + 215, y + 23, 75, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, "Drag the preview; arrow keys adjust position.", width / 2, 12, 0xFFFFFF);
        // Drawn after the widgets so the preview sits on top of them.
        PanicHud.draw(graphics, width, height, true);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        PanicLayout layout = PanicHud.layout(width, height);
        // Only a left click inside the current layout bounds starts a drag; other clicks go on to
        // the buttons.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && mx >= layout.x() && mx < layout.x() + layout.width() && my >= layout.y() && my < layout.y() + layout.height()) {
            dragging = true; dx = mx - layout.x(); dy = my - layout.y(); return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double deltaX, double deltaY) {
        if (dragging) {
            // Dragging switches to CUSTOM, whose base is 0,0, so the saved X and Y become the
            // panel's top-left corner.
            ClientConfig.ANCHOR.set(ClientConfig.Anchor.CUSTOM);
            ClientConfig.X.set((int) (mx - dx));
            ClientConfig.Y.set((int) (my - dy));
            return true;
        }
        return super.mouseDragged(mx, my, button, deltaX, deltaY);
    }

    @Override public boolean mouseReleased(double mx, double my, int button) { dragging = false; return super.mouseReleased(mx, my, button); }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // GLFW numbers the right, left, down and up keys consecutively, so this range covers
        // exactly the four arrows. They nudge by 1 pixel and, unlike dragging, keep the current
        // anchor.
        if (key >= GLFW.GLFW_KEY_RIGHT && key <= GLFW.GLFW_KEY_UP) {
            ClientConfig.X.set(ClientConfig.X.get() + (key == GLFW.GLFW_KEY_RIGHT ? 1 : key == GLFW.GLFW_KEY_LEFT ? -1 : 0));
            ClientConfig.Y.set(ClientConfig.Y.get() + (key == GLFW.GLFW_KEY_DOWN ? 1 : key == GLFW.GLFW_KEY_UP ? -1 : 0));
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    /**
     * Saves everything changed on this screen in one write before closing.
     */
    @Override public void onClose() { ClientConfig.SPEC.save(); super.onClose(); }
}
