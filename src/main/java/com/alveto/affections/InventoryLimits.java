/*
 * Reports which player inventory slots are locked, using the server state store on the server and
 * ClientState on the client; ineligible players get zero removed slots. Only slots in a player
 * Inventory can be blocked; AilmentState.lockedStorage makes the slot decision.
 */
package com.alveto.affections;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.AilmentState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

public final class InventoryLimits {
    public static boolean blocked(Slot slot) { return slot.container instanceof Inventory inv && blocked(inv.player, slot.getSlotIndex()); }
    public static int removed(Player p) { if (!ServerEvents.eligible(p)) return 0; AilmentState s = p instanceof ServerPlayer sp ? StateStore.get(sp) : ClientState.state; return s.removedSlots(); }
    public static boolean blocked(Player p, int slot) { return AilmentState.lockedStorage(removed(p), slot); }
}
