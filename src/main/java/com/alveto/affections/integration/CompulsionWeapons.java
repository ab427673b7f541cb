package com.alveto.affections.integration;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CompulsionWeapons {
  private CompulsionWeapons() {}

  /** Ticks until a held Immersive Engineering railgun is released, or -1 for other items. */
  public static int releaseAfter(ItemStack stack) {
    Class<? extends Item> type = stack.getItem().getClass();
    // Matching by class name avoids a compile-time dependency on Immersive Engineering.
    if (!type.getName()
        .equals("blusunrize.immersiveengineering.common.items.RailgunItem")) return -1;
    try {
      // getChargeTime is called as a static method, so the receiver is null.
      int charge = ((Number) type.getMethod("getChargeTime", ItemStack.class).invoke(null, stack)).intValue();
      // One tick past the charge time, kept within 1..200: a charge of 40 gives 41, and a negative
      // charge gives 1.
      return Math.clamp(charge + 1, 1, 200);
    } catch (ReflectiveOperationException | RuntimeException reflectionFailure) {
      // Fail inert on an API mismatch.
      return -1;
    }
  }
}
