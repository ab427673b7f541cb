// Stand-in for Minecraft 1.21.1: net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

public class EntityRenderDispatcher {
    private static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    public record Rendered(Entity entity, double x, double y, double z, float yRot, int packedLight, List<String> parts, Component nameTag) {}
    public final List<Rendered> rendered = new ArrayList<>();
    private final PlayerRenderer playerRenderer = new PlayerRenderer(new EntityModelSet(), false);

    // Records what is drawn: a player's visible model parts and the name tag shown; the render events may cancel or change it.
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Only client players get a renderer and model here; Minecraft looks up a renderer for
        // every entity type.
        PlayerRenderer renderer = entity instanceof AbstractClientPlayer ? playerRenderer : null;
        if (renderer != null && NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre((Player) entity, renderer)).isCanceled()) return;
        if (!(entity instanceof LivingEntity living) || !NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, partialTick, poseStack, buffers, packedLight)).isCanceled()) {
            List<String> parts = List.of();
            if (renderer != null) {
                renderer.getModel().renderToBuffer(poseStack, buffers.getBuffer(RenderType.entityCutoutNoCull(SKIN)), packedLight, OverlayTexture.NO_OVERLAY);
                parts = renderer.getModel().drawnParts;
            }
            Component name = entity.hasCustomName() ? entity.getCustomName() : Component.literal(entity instanceof Player p ? p.getScoreboardName() : "");
            TriState shown = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(entity, name)).canRender();
            boolean tag = shown == TriState.TRUE || shown == TriState.DEFAULT && (entity.hasCustomName() || entity instanceof Player && entity != Minecraft.getInstance().player);
            rendered.add(new Rendered(entity, x, y, z, rotationYaw, packedLight, parts, tag ? name : null));
        }
        if (renderer != null) NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post((Player) entity, renderer));
    }

    public <E extends Entity> int getPackedLightCoords(E entity, float partialTick) {
        var pos = entity.blockPosition();
        // Sky light here is only 15 or 0 from canSeeSky, while Minecraft reads the light levels at
        // the position and lights a burning entity at 15.
        int sky = entity.level().canSeeSky(pos) ? 15 : 0, block = entity.level().getMaxLocalRawBrightness(pos);
        return block << 4 | sky << 20;
    }
}
