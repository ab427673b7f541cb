/*
 * Exposes the slots of a storage chest as extraction-only Theft.Slot views. Locked chests, chests
 * being upgraded, chests that are not the main chest and chests without an item handler give an
 * empty list. A slot is removable when its stack is not bound and a simulated full extraction
 * returns something; take extracts the whole slot for real, and set always throws.
 */
package com.alveto.affections.integration;

import com.alveto.affections.Theft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.ChestBlockEntity;

public final class SophisticatedChests {
  public static List<Theft.Slot> slots(BlockEntity block) {
    if (!(block instanceof ChestBlockEntity chest) || chest.isLocked()
        || chest.isBeingUpgraded() || !chest.isMainChest()) {
      return List.of();
    }
    var handler = chest.getExternalItemHandler(null);
    if (handler == null) return List.of();
    var result = new ArrayList<Theft.Slot>();
    for (int i = 0; i < handler.getSlots(); i++) {
      // The anonymous slot needs an effectively final copy of the loop index.
      int index = i;
      result.add(new Theft.Slot() {
        public ItemStack get() {return handler.getStackInSlot(index);}
        public boolean removable() {
          return !Theft.bound(get())
              && !handler.extractItem(index, Integer.MAX_VALUE, true).isEmpty();
        }
        public ItemStack take() {
          return handler.extractItem(index, Integer.MAX_VALUE, false);
        }
        public void set(ItemStack stack) {
          throw new UnsupportedOperationException("Extraction-only chest slot");
        }
      });
    }
    return result;
  }
}
