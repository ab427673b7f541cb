/*
 * Teleports a player to a random nearby spot in the way chorus fruit does, firing the chorus
 * teleport event so other code can move or cancel the target.
 */
package com.alveto.affections;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.event.EventHooks;

public final class ChorusTeleport {
    /**
     * Makes up to 16 attempts, each offset up to 8 blocks on x and z and -8..+7 on y, with y
     * clamped to the build range, for example -64..319 when the minimum is -64 and the logical
     * height 384. A cancelled event returns at once and skips the impulse reset; the loop stops at
     * the first success.
     */
    public static void teleport(ServerPlayer p){ var l=p.serverLevel(); RandomSource r=p.getRandom(); for(int i=0;i<16;i++){ double x=p.getX()+(r.nextDouble()-.5)*16, y=Mth.clamp(p.getY()+r.nextInt(16)-8,l.getMinBuildHeight(),l.getMinBuildHeight()+l.getLogicalHeight()-1), z=p.getZ()+(r.nextDouble()-.5)*16; if(p.isPassenger())p.stopRiding(); var old=p.position(); var e=EventHooks.onChorusFruitTeleport(p,x,y,z); if(e.isCanceled())return; if(p.randomTeleport(e.getTargetX(),e.getTargetY(),e.getTargetZ(),true)){ l.gameEvent(GameEvent.TELEPORT,old,GameEvent.Context.of(p)); l.playSound(null,p.getX(),p.getY(),p.getZ(),SoundEvents.CHORUS_FRUIT_TELEPORT,SoundSource.PLAYERS); p.resetFallDistance(); break;}} p.resetCurrentImpulseContext(); }
}
