// Stand-in for Minecraft 1.21.1: net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;
    public GuiGraphics lastFrame;
    public final List<InteractionHand> handsDrawn = new ArrayList<>();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }
    public PostChain currentEffect() { return postEffect; }
    public void shutdownEffect() { postEffect = null; }

    public void loadEffect(ResourceLocation id) {
        // Only checks that a file exists at assets/<namespace>/<path>; Minecraft parses that file
        // as a post-processing chain, and nothing here reads it.
        boolean found = GameRenderer.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath()) != null;
        postEffect = found ? new PostChain(id.toString()) : null;
    }

    public void render(DeltaTracker delta, boolean renderLevel) {
        if (renderLevel && minecraft.level != null && minecraft.getCameraEntity() != null) renderLevel(delta);
        GuiGraphics graphics = lastFrame = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        if (renderLevel && minecraft.level != null) minecraft.gui.render(graphics, delta);
        if (minecraft.screen != null) minecraft.screen.render(graphics, 0, 0, delta.getGameTimeDeltaPartialTick(false));
        graphics.flush();
    }

    public void renderLevel(DeltaTracker delta) {
        float partial = delta.getGameTimeDeltaPartialTick(true);
        pick(partial);
        mainCamera.setup(minecraft.getCameraEntity(), partial);
        var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partial, mainCamera.getYRot(), mainCamera.getXRot(), 0));
        mainCamera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        Vec3 cam = mainCamera.getPosition();
        var dispatcher = minecraft.getEntityRenderDispatcher();
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        // Every entity in a box reaching 64 blocks from the camera is drawn, with none of the
        // frustum culling Minecraft's level renderer does.
        for (Entity e : minecraft.level.getEntities(null, new AABB(cam, cam).inflate(64), e -> !(firstPerson && e == minecraft.getCameraEntity())))
            dispatcher.render(e, e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z, e.getYRot(), partial, new PoseStack(), minecraft.renderBuffers().bufferSource(), dispatcher.getPackedLightCoords(e, partial));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), delta, mainCamera));
        handsDrawn.clear();
        // No hand is drawn; the hands whose RenderHandEvent is not canceled are only listed in
        // handsDrawn.
        if (firstPerson && minecraft.player != null) for (InteractionHand hand : InteractionHand.values())
            if (!NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, minecraft.player.getItemInHand(hand))).isCanceled()) handsDrawn.add(hand);
    }

    public void pick(float partialTick) {
        Entity cam = minecraft.getCameraEntity();
        if (cam == null || minecraft.level == null || minecraft.player == null) return;
        double blockReach = minecraft.player.blockInteractionRange(), entityReach = minecraft.player.entityInteractionRange();
        Vec3 eye = cam.getEyePosition(partialTick), look = Vec3.directionFromRotation(cam.getViewXRot(partialTick), cam.getViewYRot(partialTick));
        HitResult block = minecraft.level.clip(new ClipContext(eye, eye.add(look.scale(blockReach)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, cam));
        var entity = ProjectileUtil.getEntityHitResult(cam, eye, eye.add(look.scale(entityReach)),
            cam.getBoundingBox().expandTowards(look.scale(entityReach)).inflate(1.0D), e -> !e.isSpectator() && e.isPickable(), entityReach * entityReach);
        minecraft.hitResult = block;
        minecraft.crosshairPickEntity = null;
        if (entity != null && (block.getType() == HitResult.Type.MISS || eye.distanceToSqr(entity.getLocation()) < eye.distanceToSqr(block.getLocation()))) {
            minecraft.hitResult = entity;
            minecraft.crosshairPickEntity = entity.getEntity();
        }
    }
}
