/*
 * Client-side hooks into the game renderer. After each frame, an opaque black overlay covers the
 * screen during a narcolepsy episode. Before crosshair picking, a non-zero aim offset (park yaw
 * and pitch scaled by motion) makes the code pick a block and an entity along the offset
 * direction, keep the nearer one and cancel the normal pick.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class AimMixin {

  @Inject(method = "render", at = @At("RETURN"))
  private void ao$sleepBlackout(net.minecraft.client.DeltaTracker delta, boolean renderLevel,
      CallbackInfo ci) {
    // The blackout needs both the ailment and a positive episode value.
    if (!ClientState.has(Ailment.NARCOLEPSY)
        || ClientState.state.value("narcolepsy.episode") <= 0.0D) return;
    var mc = Minecraft.getInstance();
    var graphics = new net.minecraft.client.gui.GuiGraphics(mc, mc.renderBuffers().bufferSource());
    // 0xFF000000 is fully opaque black over the whole GUI area; flushing draws it at once, after
    // the frame's normal rendering.
    graphics.fill(net.minecraft.client.renderer.RenderType.guiOverlay(), 0, 0, graphics.guiWidth(),
        graphics.guiHeight(), 0xFF000000);
    graphics.flush();
  }

  // Re-picks the crosshair target along the offset aim direction.
  @Inject(method = "pick(F)V", at = @At("HEAD"), cancellable = true)
  private void ao$aim(float partial, CallbackInfo ci) {
    // Offsets grow with motion; for example parkYaw 10 at motion 0.5 gives 5 degrees.
    float yawOffset = ClientState.parkYaw * ClientState.motion();
    float pitchOffset = ClientState.parkPitch * ClientState.motion();
    // When the combined offset is below 0.001 the normal pick runs unchanged.
    if (Math.abs(yawOffset) + Math.abs(pitchOffset) < 0.001D) return;
    var mc = Minecraft.getInstance();
    Entity cam = mc.getCameraEntity();
    if (cam == null || mc.player == null || mc.level == null) return;
    Vec3 start = cam.getEyePosition(partial);
    // Pitch is clamped to -90 through 90 so the ray cannot tip past straight up or down; yaw needs
    // no clamp.
    Vec3 dir = Vec3.directionFromRotation(Mth.clamp(cam.getViewXRot(partial) + pitchOffset, -90.0F, 90.0F),
        cam.getViewYRot(partial) + yawOffset);
    double blockReach = mc.player.blockInteractionRange();
    double entityReach = mc.player.entityInteractionRange();
    var block = mc.level.clip(new ClipContext(start, start.add(dir.scale(blockReach)),
        ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, cam));
    // The entity search box follows the ray and grows by 1 block; spectators and non-pickable
    // entities are skipped, within the squared entity reach.
    var entity = ProjectileUtil.getEntityHitResult(cam, start,
        start.add(dir.scale(entityReach)), cam.getBoundingBox().expandTowards(dir.scale(entityReach)).inflate(1.0D),
        e -> !e.isSpectator() && e.isPickable(), entityReach * entityReach);
    mc.hitResult = block;
    mc.crosshairPickEntity = null;
    // The entity wins when no block was hit or it is closer by squared distance; otherwise the
    // block result stands with no picked entity.
    if (entity != null
        && (block.getType() == HitResult.Type.MISS
            || start.distanceToSqr(entity.getLocation()) < start.distanceToSqr(block.getLocation()))) {
      mc.hitResult = entity;
      mc.crosshairPickEntity = entity.getEntity();
    }
    // Cancelling keeps the normal pick from overwriting these results.
    ci.cancel();
  }
}
