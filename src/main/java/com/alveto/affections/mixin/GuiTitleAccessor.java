/*
 * Gives read access to the HUD's current title, subtitle and title timer.
 */
package com.alveto.affections.mixin;

import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Gui.class)
public interface GuiTitleAccessor {
  @Accessor("title") Component ao$title();
  @Accessor("subtitle") Component ao$subtitle();
  @Accessor("titleTime") int ao$titleTime();
}
