/*
 * Exposes a player's Curios slots as Theft.Slot views, so theft logic can read, replace and test
 * them. slots walks every curio slot type, skips inactive indexes and any type whose id is locked,
 * and wraps each remaining index in an anonymous slot bound to that handler and index. Removal and
 * insertion checks follow Curios rules: a decided event result wins, and an undecided one defers
 * to the curio item's own canUnequip or canEquip. gear returns the non-empty stacks from those
 * slots.
 */
package com.alveto.affections.integration;

import com.alveto.affections.Theft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioCanEquipEvent;
import top.theillusivec4.curios.api.event.CurioCanUnequipEvent;

public final class CurioAccess {
  public static List<Theft.Slot> slots(ServerPlayer p) {
    var result = new ArrayList<Theft.Slot>();
    CuriosApi.getCuriosInventory(p)
        .ifPresent(
            i ->
                i.getCurios()
                    .forEach(
                        (id, h) -> {
                          for (int n = 0; n < h.getStacks().getSlots(); n++) {
                            // The loop counter is copied into an effectively final local so the
                            // anonymous slot can capture it.
                            int index = n;
                            // The locked check is per slot type, so a locked id skips every one of
                            // its indexes.
                            if (!i.isSlotActive(id, index) || i.getLockedSlots().contains(id))
                              continue;
                            // One SlotContext is built per slot and shared by the removal and
                            // insertion checks; its last flag is read from the handler's render
                            // list at the same index.
                            SlotContext context =
                                new SlotContext(id, p, index, false, h.getRenders().get(index));
                            result.add(
                                new Theft.Slot() {
                                  @Override
                                  public ItemStack get() {
                                    // Reads the handler at each call, so the view reflects changes
                                    // made after the list was built.
                                    return h.getStacks().getStackInSlot(index);
                                  }

                                  @Override
                                  public void set(ItemStack stack) {
                                    i.setEquippedCurio(id, index, stack);
                                  }

                                  @Override
                                  public int limit() {
                                    // Reports at most one item per slot whatever larger limit the
                                    // handler gives; a limit of 0 stays 0.
                                    return Math.min(1, h.getStacks().getSlotLimit(index));
                                  }

                                  @Override
                                  public boolean removable() {
                                    ItemStack stack = get();
                                    // An empty slot has nothing to take and counts as removable,
                                    // while a Theft.bound stack is refused before any event is
                                    // posted.
                                    if (stack.isEmpty()) return true;
                                    if (Theft.bound(stack)) return false;
                                    // Listeners decide first; otherwise the curio itself does.
                                    var event = new CurioCanUnequipEvent(stack, context);
                                    NeoForge.EVENT_BUS.post(event);
                                    // FALSE refuses and TRUE allows outright; otherwise the
                                    // curio's canUnequip decides, and an item with no curio
                                    // capability is refused.
                                    return event.getUnequipResult() != TriState.FALSE
                                        && (event.getUnequipResult() == TriState.TRUE
                                            || CuriosApi.getCurio(stack)
                                                .map(curio -> curio.canUnequip(context))
                                                .orElse(false));
                                  }

                                  @Override
                                  public boolean accepts(ItemStack stack) {
                                    // Validate the slot before posting CanEquip.
                                    if (!CuriosApi.isStackValid(context, stack)) return false;
                                    // Listeners decide first; otherwise the curio itself does.
                                    var event = new CurioCanEquipEvent(stack, context);
                                    NeoForge.EVENT_BUS.post(event);
                                    // Same tri-state rule as removal, applied to canEquip after
                                    // the slot validity check.
                                    return event.getEquipResult() != TriState.FALSE
                                        && (event.getEquipResult() == TriState.TRUE
                                            || CuriosApi.getCurio(stack)
                                                .map(curio -> curio.canEquip(context))
                                                .orElse(false));
                                  }
                                });
                          }
                        }));
    return result;
  }

  /**
   * Unlike slots, empty slots are dropped here, and the list from toList is unmodifiable.
   */
  public static List<ItemStack> gear(ServerPlayer p) {
    return slots(p).stream()
        .map(Theft.Slot::get)
        .filter(stack -> !stack.isEmpty())
        .toList();
  }
}
