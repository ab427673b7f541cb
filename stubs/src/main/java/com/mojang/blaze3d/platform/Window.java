// Stand-in for Minecraft 1.21.1: com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width, height;
    private double guiScale = 2;
    public Window(int width, int height) { this.width = width; this.height = height; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public double getGuiScale() { return guiScale; }
    public void setGuiScale(double scale) { guiScale = scale; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
