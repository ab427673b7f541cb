/*
 * Renders two client-side hallucinations. With prosopagnosia, each mob is drawn as a plain player
 * model with the Steve texture in place of its own renderer, and its name tag is hidden. With
 * schizophrenia, hallucinate queues one shadow figure beside the player. The AFTER_ENTITIES stage
 * then draws queued shadows as translucent, full-bright player models turned toward the player. A
 * shadow is removed once it expires, changes level or comes into view. The player model is baked
 * on first use and shared by both paths, and the shadows list carries state from hallucinate to
 * stage.
 */
package com.alveto.affections.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.alveto.affections.Afflictions;
import com.alveto.affections.core.Ailment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

@EventBusSubscriber(modid = "afflictions_oddities", value = Dist.CLIENT)
public final class Disguises {
    private static boolean rendering;
    private static Zombie disguise;
    private static PlayerModel<LivingEntity> model;
    private static final ResourceLocation SHADOW = Afflictions.id("textures/entity/shadow.png");
    private static final ResourceLocation STEVE = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    /**
     * The Zombie is never added to the world here; it only carries a position, a level and a model
     * target, alongside the player tick at which the shadow expires.
     */
    private record Shadow(Zombie entity, int expires) {}
    private static final List<Shadow> shadows = new ArrayList<>();

    public static void hallucinate(Player p) {
        // At most one shadow is queued at a time; further calls do nothing until it is gone.
        if (!shadows.isEmpty()) return;
        Zombie zombie = new Zombie(p.level());
        Vec3 look = p.getLookAngle();
        // Takes the horizontal bearing of the look direction and adds a random 70 to 160 degree
        // offset to a random side. This places the figure off to the side or behind, never
        // straight ahead.
        double angle = Math.atan2(look.z, look.x) + (Math.random() < .5 ? -1 : 1) * Math.toRadians(70 + Math.random() * 90);
        // The figure lands 5 to 10 blocks away.
        double distance = 5 + Math.random() * 5;
        double x = p.getX() + Math.cos(angle) * distance, y = p.getY(), z = p.getZ() + Math.sin(angle) * distance;
        // Prefer a nearby walkable surface over hovering or sinking into terrain.
        for (int dy = 4; dy >= -8; dy--) {
            BlockPos feet = BlockPos.containing(x, y + dy, z);
            if (p.level().getBlockState(feet).isAir() && p.level().getBlockState(feet.above()).isAir() && !p.level().getBlockState(feet.below()).isAir()) {
                y = feet.getY();
                break;
            }
        }
        zombie.setPos(x, y, z);
        zombie.setYRot(p.getYRot() + 180);
        // Lives 160 player ticks, which is 8 seconds at 20 ticks per second.
        shadows.add(new Shadow(zombie, p.tickCount + 160));
    }

    @SubscribeEvent
    public static void mob(RenderLivingEvent.Pre<?, ?> event) {
        if (rendering || !ClientState.has(Ailment.PROSOPAGNOSIA) || !(event.getEntity() instanceof Mob)) return;
        Minecraft mc = Minecraft.getInstance();
        // Baked once on first use and reused by stage.
        if (model == null) model = new PlayerModel<>(mc.getEntityModels().bakeLayer(ModelLayers.PLAYER), false);
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Turns the pose to the body yaw, flips X and Y, and shifts by 1.501, the same setup
        // vanilla living-entity rendering uses so the model's feet sit at the entity position.
        pose.mulPose(Axis.YP.rotationDegrees(180 - event.getEntity().yBodyRot));
        pose.scale(-1, -1, 1);
        pose.translate(0, -1.501, 0);
        model.setupAnim(event.getEntity(), event.getEntity().walkAnimation.position(event.getPartialTick()), event.getEntity().walkAnimation.speed(event.getPartialTick()), event.getEntity().tickCount, event.getEntity().yHeadRot - event.getEntity().yBodyRot, event.getEntity().getXRot());
        model.renderToBuffer(pose, event.getMultiBufferSource().getBuffer(RenderType.entityCutoutNoCull(STEVE)), event.getPackedLight(), OverlayTexture.NO_OVERLAY);
        pose.popPose();
        // Cancelling skips the mob's own renderer, so only the player model is drawn.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void label(RenderNameTagEvent event) {
        if (ClientState.has(Ailment.PROSOPAGNOSIA) && event.getEntity() instanceof Mob) event.setCanRender(TriState.FALSE);
    }

    @SubscribeEvent
    public static void stage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        // Without a player or the ailment, queued shadows are dropped so none linger after
        // schizophrenia ends.
        if (mc.player == null || !ClientState.has(Ailment.SCHIZOPHRENIA)) { shadows.clear(); return; }
        // A dot product above 0.55 means the shadow's chest, 0.9 above its feet, lies within about
        // 57 degrees of the view direction. Looking toward the shadow therefore makes it vanish.
        shadows.removeIf(shadow -> shadow.expires < mc.player.tickCount || shadow.entity.level() != mc.level
            || mc.player.getLookAngle().dot(shadow.entity.position().add(0, .9, 0).subtract(mc.player.getEyePosition()).normalize()) > .55);
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        if (model == null) model = new PlayerModel<>(mc.getEntityModels().bakeLayer(ModelLayers.PLAYER), false);
        for (Shadow shadow : shadows) {
            PoseStack pose = event.getPoseStack();
            pose.pushPose();
            pose.translate(shadow.entity.getX() - camera.x, shadow.entity.getY() - camera.y, shadow.entity.getZ() - camera.z);
            // atan2 gives the bearing from shadow to player measured from +X. Subtracting 90 and
            // negating on the next line turns it into the yaw that faces the model toward the
            // player.
            float toward = (float) Math.toDegrees(Math.atan2(mc.player.getZ() - shadow.entity.getZ(), mc.player.getX() - shadow.entity.getX())) - 90;
            pose.mulPose(Axis.YP.rotationDegrees(-toward));
            pose.scale(-1, -1, 1);
            pose.translate(0, -1.501, 0);
            model.setupAnim(shadow.entity, 0, 0, 0, 0, 0);
            // 0xF000F0 is full packed light, so terrain never darkens the figure. 0x88FFFFFF is
            // white at alpha 0x88, which is about 53% opaque.
            model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityTranslucent(SHADOW)), 0xF000F0, OverlayTexture.NO_OVERLAY, 0x88FFFFFF);
            pose.popPose();
        }
    }
}
