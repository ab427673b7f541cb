/*
 * Reads the server game mode's private isDestroyingBlock and hasDelayedDestroy flags, letting
 * other code tell whether a player is breaking a block or finishing a delayed break.
 */
package com.alveto.affections.mixin;

import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerPlayerGameMode.class)
public interface MiningAccessor {
    @Accessor("isDestroyingBlock")
    boolean ao$mining();

    @Accessor("hasDelayedDestroy")
    boolean ao$finishingMining();
}
