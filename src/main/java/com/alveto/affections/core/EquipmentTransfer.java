/*
 * Puts a stolen stack onto a wearer, choosing among equipment slots, an optional offhand slot and
 * a store callback. Stack and slot behaviour come through the Stacks and Slot interfaces, so the
 * placement logic works for any stack type T. receive picks a target slot and equip does the swap.
 * Any item that does not end up in a slot, whether displaced or left over, is passed to store.
 */
package com.alveto.affections.core;

import java.util.List;
import java.util.function.Consumer;

/** Equips a stolen stack, preferring empty slots, then occupied ones, then the offhand, else stores it. */
public final class EquipmentTransfer {
    public interface Stacks<T> {
        boolean empty(T stack);
        int count(T stack);
        int max(T stack);
        T split(T stack, int amount);
    }
    public interface Slot<T> {
        T get();
        void set(T stack);
        boolean removable();
        boolean accepts(T stack);
        int limit();
    }
    public static <T> void receive(T stolen, List<? extends Slot<T>> equipment, Slot<T> offhand, Stacks<T> stacks, Consumer<T> store) {
        if (stacks.empty(stolen)) return;
        // The first pass looks only at slots that are currently empty and the second only at
        // occupied ones, so an empty slot always wins; the first match returns. The offhand is
        // checked only if neither pass finds a slot, and it skips the limit check.
        for (boolean empty : new boolean[]{true, false}) {
            for (Slot<T> slot : equipment) {
                if (stacks.empty(slot.get()) == empty && slot.limit() > 0 && slot.removable() && slot.accepts(stolen)) {
                    equip(stolen, slot, stacks, store);
                    return;
                }
            }
        }
        if (offhand != null && offhand.removable() && offhand.accepts(stolen)) equip(stolen, offhand, stacks, store);
        else store.accept(stolen);
    }
    private static <T> void equip(T stolen, Slot<T> slot, Stacks<T> stacks, Consumer<T> store) {
        T displaced = slot.get();
        // The amount moved is the smallest of the stack count, its maximum size and the slot
        // limit. For example, count 16, max 64 and limit 1 place one item.
        slot.set(stacks.split(stolen, Math.min(stacks.count(stolen), Math.min(stacks.max(stolen), slot.limit()))));
        if (!stacks.empty(displaced)) store.accept(displaced);
        if (!stacks.empty(stolen)) store.accept(stolen);
    }
}
