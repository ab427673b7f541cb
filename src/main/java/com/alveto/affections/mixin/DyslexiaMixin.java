package com.alveto.affections.mixin;

import com.alveto.affections.client.ClientState;

import net.minecraft.network.chat.Style;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Dyslexia: every glyph the font draws is obfuscated, except while the field guide is open. */
@Mixin(targets = "net.minecraft.client.gui.Font$StringRenderOutput")
public abstract class DyslexiaMixin {
    @ModifyVariable(method = "accept", at = @At("HEAD"), argsOnly = true)
    private Style ao$obfuscate(Style style) {
        return ClientState.dyslexia() ? style.withObfuscated(true) : style;
    }
}
