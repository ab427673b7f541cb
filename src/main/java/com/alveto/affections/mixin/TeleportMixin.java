/*
 * Tells TeleportRisk when a server player's teleport has completed, while keeping position
 * corrections out of that count. A flag marks the span of the connection's tick and move-packet
 * handling. Teleports issued inside that span are treated as corrections and not reported. The
 * resend of an unconfirmed teleport runs inside TeleportRisk.positionSync.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.TeleportRisk;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class TeleportMixin {
    @Shadow
    public ServerPlayer player;

    @Unique
    private boolean ao$positionCorrection;

    @Inject(method = { "tick", "handleMovePlayer" }, at = @At("HEAD"))
    private void ao$correctionStart(CallbackInfo callback) {
        // Raised only on the server thread, so a call arriving from another thread leaves the flag
        // as it was.
        if (player.server.isSameThread()) ao$positionCorrection = true;
    }

    @Inject(method = { "tick", "handleMovePlayer" }, at = @At("RETURN"))
    private void ao$correctionEnd(CallbackInfo callback) {
        // Cleared at every normal return, so the flag is true only while these methods run.
        ao$positionCorrection = false;
    }

    @Redirect(method = "updateAwaitingTeleport", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;teleport(DDDFF)V"))
    private void ao$retryPosition(
            ServerGamePacketListenerImpl connection,
            double x,
            double y,
            double z,
            float yaw,
            float pitch) {
        // The coordinates and rotation pass through unchanged; only the call is wrapped.
        TeleportRisk.positionSync(() -> connection.teleport(x, y, z, yaw, pitch));
    }

    @Inject(method = "teleport(DDDFFLjava/util/Set;)V", at = @At("RETURN"))
    private void ao$teleported(CallbackInfo callback) {
        // Teleports issued outside tick and move handling count as completed.
        if (!ao$positionCorrection) {
            TeleportRisk.completed(player);
        }
    }
}
