// Stand-in for Minecraft 1.21.1: net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Holds the client state the rest of the program reads and runs one reduced tick. Unlike the game,
 * getInstance builds a Minecraft when none exists instead of returning null. tick only ticks the
 * HUD, handles attack, use and perspective clicks, ticks the player and posts
 * ClientTickEvent.Post, with no Pre event. A use click calls the item and the integrated server's
 * game mode directly instead of sending a packet, and an attack swings the hand but hits nothing.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    private final Window window = new Window(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    private Entity cameraEntity;
    public IntegratedServer singleplayerServer;

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
        gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() { return instance == null ? new Minecraft() : instance; }

    public void setScreen(Screen next) {
        if (screen != null && screen != next) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }
    public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }
    public void setCameraEntity(Entity entity) { cameraEntity = entity; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public void tick() {
        gui.tick(isPaused());
        if (screen == null && player != null) {
            while (options.keyAttack.consumeClick()) startAttack();
            while (options.keyUse.consumeClick()) startUseItem();
            while (options.keyTogglePerspective.consumeClick()) options.setCameraType(options.getCameraType().cycle());
        }
        if (player != null && !isPaused()) player.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private boolean trigger(int button, KeyMapping key, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button, key, hand));
        if (event.isCanceled() && event.shouldSwingHand()) player.swing(hand);
        return !event.isCanceled();
    }

    private boolean startAttack() {
        if (player == null || !trigger(0, options.keyAttack, InteractionHand.MAIN_HAND)) return false;
        player.swing(InteractionHand.MAIN_HAND);
        return hitResult != null && hitResult.getType() == HitResult.Type.ENTITY;
    }

    private void startUseItem() {
        if (player == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            if (!trigger(1, options.keyUse, hand)) return;
            if (player.getItemInHand(hand).isEmpty()) continue;
            var result = player.getItemInHand(hand).getItem().use(level, player, hand).getResult();
            var served = singleplayerServer == null ? null : singleplayerServer.getPlayerList().getPlayer(player.getUUID());
            if (served != null) served.gameMode.useItem(served, served.serverLevel(), served.getItemInHand(hand), hand);
            if (result.consumesAction()) { player.swing(hand); return; }
        }
    }
}
