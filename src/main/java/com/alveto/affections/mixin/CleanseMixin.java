/*
 * After the cleanse spell's per-target callback returns, hands its caster and target to
 * IronCasting.cleanse; @Pseudo lets the mixin target the spell class without requiring that mod.
 */
package com.alveto.affections.mixin;

import com.alveto.affections.integration.IronCasting;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

@Pseudo
@Mixin(targets = "io.redspace.ironsspellbooks.spells.holy.CleanseSpell", remap = false)
public abstract class CleanseMixin {
  @Inject(method = "lambda$onCast$1", at = @At("RETURN"), remap = false)
  private static void ao$cleanse(LivingEntity caster,
      net.minecraft.world.level.Level level, LivingEntity target,
      org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
    IronCasting.cleanse(caster, target);
  }
}
