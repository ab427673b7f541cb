/*
 * Runs the teleport inside the elevator packet's handler through TeleportRisk.positionSync and
 * returns the teleport's own result.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.TeleportRisk;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "com.vsngarcia.network.TeleportPacket", remap = false)
public abstract class ElevatorTeleportMixin {
  @Redirect(method = "handle", at = @At(value = "INVOKE",
      target = "Lnet/minecraft/server/level/ServerPlayer;teleportTo(Lnet/minecraft/server/level/ServerLevel;DDDLjava/util/Set;FF)Z"), remap = false)
  private static boolean ao$elevatorTravel(ServerPlayer player, ServerLevel level, double x, double y, double z,
      java.util.Set<net.minecraft.world.entity.RelativeMovement> relative, float yaw, float pitch) {
    // A one-element array lets the lambda pass its result out; it stays false if the callback does
    // not run.
    var result = new boolean[] {false};
    TeleportRisk.positionSync(() -> result[0] =
        player.teleportTo(level, x, y, z, relative, yaw, pitch));
    return result[0];
  }
}
