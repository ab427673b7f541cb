/*
 * Exposes the client's private startAttack and startUseItem methods so other code can trigger an
 * attack or an item use.
 */
package com.alveto.affections.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface MinecraftInvoker {
    @Invoker("startAttack")
    boolean ao$attack();

    @Invoker("startUseItem")
    void ao$use();
}
