/*
 * Routes the connection teleport that stopSleepInBed and startRiding send through
 * TeleportRisk.positionSync, with the same coordinates and rotation, as TeleportMixin does for
 * resent teleports.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.TeleportRisk;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ServerPlayer.class)
public abstract class WakeTeleportMixin {
    @Redirect(method = {"stopSleepInBed", "startRiding"}, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;teleport(DDDFF)V"))
    private void ao$wakePosition(
            ServerGamePacketListenerImpl connection,
            double x,
            double y,
            double z,
            float yaw,
            float pitch) {
        TeleportRisk.positionSync(() -> connection.teleport(x, y, z, yaw, pitch));
    }
}
