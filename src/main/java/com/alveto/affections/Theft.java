/*
 * Each tick for a player with kleptomania, gathers targets within squared distance 4: other
 * eligible players' removable items and unlocked, non-loot chests from allowed namespaces, all
 * subject to interaction and claim checks. Once targets have been present for THEFT_TICKS
 * consecutive ticks, a roll against THEFT_CHANCE picks one of the nearest targets and a random
 * slot, and takes the whole stack. receive hands it to the thief, trying Curio, armor and offhand
 * slots through EquipmentTransfer, while store puts what remains in the inventory or drops it.
 * Slot adapts containers and equipment to EquipmentTransfer's slot interface.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.EquipmentTransfer;
import com.alveto.affections.integration.ClaimAccess;
import com.alveto.affections.integration.CurioAccess;
import com.alveto.affections.integration.SophisticatedChests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.fml.ModList;

/** Server-side kleptomania: finds nearby players and chests and moves a stolen item to the thief. */
public final class Theft {
    /** A single item slot that can be read, written and emptied. */
    public interface Slot extends EquipmentTransfer.Slot<ItemStack> {
        @Override ItemStack get();
        @Override void set(ItemStack s);
        /**
         * Empties the slot and returns the stack it held.
         */
        default ItemStack take() { ItemStack s = get(); set(ItemStack.EMPTY); return s; }
        @Override default boolean removable() { return !bound(get()); }
        @Override default boolean accepts(ItemStack stack) { return true; }
        /**
         * By default a slot accepts any stack and holds up to 64.
         */
        @Override default int limit() { return 64; }
    }

    /** Items with an enchantment that prevents armor changes cannot be taken. */
    public static boolean bound(ItemStack stack) {
        return EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);
    }

    private record Target(double distance, List<Slot> slots) {}

    /**
     * Beyond the vanilla interaction check, FTB Chunks claims are consulted, and if any listed
     * claim mod is loaded every position is refused.
     */
    private static boolean allowed(ServerPlayer p, BlockPos pos, Entity target) {
        if (!p.serverLevel().mayInteract(p, pos)) return false;
        if (ModList.get().isLoaded("ftbchunks") && !ClaimAccess.allowed(p, pos, target)) return false;
        for (String mod : List.of("openpartiesandclaims", "flan", "griefdefender", "chunk_claim")) if (ModList.get().isLoaded(mod)) return false;
        return true;
    }

    /**
     * Covers indices from inclusive to exclusive, skipping player inventory indices that
     * InventoryLimits blocks; each Slot reads and writes the live container, and set marks it
     * changed.
     */
    private static List<Slot> range(Container c, int from, int to) {
        ArrayList<Slot> result = new ArrayList<>();
        for (int i = from; i < to; i++) {
            if (c instanceof Inventory inventory && InventoryLimits.blocked(inventory.player, i)) continue;
            int index = i;
            result.add(new Slot() {
                @Override public ItemStack get() { return c.getItem(index); }
                @Override public void set(ItemStack s) { c.setItem(index, s); c.setChanged(); }
            });
        }
        return result;
    }

    private static List<Slot> usable(List<Slot> slots) {
        // Keeps only non-empty, removable slots, judged at the moment of the call.
        return slots.stream().filter(s -> !s.get().isEmpty() && s.removable()).toList();
    }

    private static Slot equipment(ServerPlayer p, EquipmentSlot slot) {
        return new Slot() {
            @Override public ItemStack get() { return p.getItemBySlot(slot); }
            @Override public void set(ItemStack s) { p.setItemSlot(slot, s); }
        };
    }

    /** Takes from the first group with a usable slot: offhand, hotbar, armor, Curios, then the main inventory. */
    private static List<Slot> victim(ServerPlayer p) {
        // Only the first group with a usable slot is returned, so a player holding anything in the
        // offhand can lose only that item.
        for (List<Slot> group : List.of(List.of(equipment(p, EquipmentSlot.OFFHAND)), range(p.getInventory(), 0, 9),
            List.of(equipment(p, EquipmentSlot.FEET), equipment(p, EquipmentSlot.LEGS), equipment(p, EquipmentSlot.CHEST), equipment(p, EquipmentSlot.HEAD)))) {
            List<Slot> usable = usable(group);
            if (!usable.isEmpty()) return usable;
        }
        if (ModList.get().isLoaded("curios")) { List<Slot> worn = usable(CurioAccess.slots(p)); if (!worn.isEmpty()) return worn; }
        // Indices 9 to 35 are the main inventory after the hotbar.
        return usable(range(p.getInventory(), 9, 36));
    }

    public static void tick(ServerPlayer p, AilmentState s) {
        if (!s.has(Ailment.KLEPTOMANIA)) return;
        ArrayList<Target> targets = new ArrayList<>();
        for (ServerPlayer other : p.serverLevel().players()) {
            // A squared distance of 4 means within 2 blocks.
            if (other != p && ServerEvents.eligible(other) && p.distanceToSqr(other) <= 4 && allowed(p, other.blockPosition(), other)) {
                List<Slot> victim = victim(other); if (!victim.isEmpty()) targets.add(new Target(p.distanceToSqr(other), victim));
            }
        }
        HashSet<BlockPos> visited = new HashSet<>();
        // Scans a 5x5x5 cube, then keeps only blocks whose centre is within squared distance 4.
        for (BlockPos pos : BlockPos.betweenClosed(p.blockPosition().offset(-2, -2, -2), p.blockPosition().offset(2, 2, 2))) {
            double distance = pos.distToCenterSqr(p.position());
            // visited stops the second half of a double chest from becoming a separate target;
            // hasChunkAt skips unloaded positions.
            if (visited.contains(pos) || distance > 4 || !p.level().hasChunkAt(pos) || !allowed(p, pos, null)) continue;
            BlockEntity entity = p.level().getBlockEntity(pos);
            if (ModList.get().isLoaded("sophisticatedstorage")) {
                List<Slot> victim = usable(SophisticatedChests.slots(entity));
                if (!victim.isEmpty()) targets.add(new Target(distance, victim));
            }
            if (!(entity instanceof ChestBlockEntity chest)) continue;
            var id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(entity.getType());
            // Only chest block entities from these namespaces are eligible.
            if (!Set.of("minecraft", "ironchest", "quark").contains(id.getNamespace())) continue;
            CompoundTag tag = chest.saveCustomOnly(p.registryAccess());
            // Chests with a pending loot table, or locked with a code the thief's main-hand item
            // does not match, are skipped.
            if (tag.contains("LootTable") || !LockCode.fromTag(tag).unlocksWith(p.getMainHandItem())) continue;
            Container container = chest;
            BlockState state = p.level().getBlockState(pos);
            if (state.getBlock() instanceof ChestBlock block) {
                // For a double chest the other half must also be allowed, a chest, without a loot
                // table and unlocked; the target takes the nearer half's distance.
                if (state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
                    BlockPos neighbor = pos.relative(ChestBlock.getConnectedDirection(state));
                    if (!allowed(p, neighbor, null)) continue;
                    if (!(p.level().getBlockEntity(neighbor) instanceof ChestBlockEntity other)) continue;
                    CompoundTag secondTag = other.saveCustomOnly(p.registryAccess());
                    if (secondTag.contains("LootTable") || !LockCode.fromTag(secondTag).unlocksWith(p.getMainHandItem())) continue;
                    distance = Math.min(distance, neighbor.distToCenterSqr(p.position())); visited.add(neighbor.immutable());
                }
                // The combined container covers both halves; a null result skips the position.
                container = ChestBlock.getContainer(block, state, p.level(), pos, false);
                if (container == null) continue;
            }
            visited.add(pos.immutable());
            List<Slot> victim = usable(range(container, 0, container.getContainerSize()));
            if (!victim.isEmpty()) targets.add(new Target(distance, victim));
        }
        // The counter resets whenever no target is found, so the theft period needs consecutive
        // ticks near targets.
        if (targets.isEmpty()) { s.value("kleptomania.nearTicks", 0); return; }
        s.value("kleptomania.nearTicks", s.value("kleptomania.nearTicks") + 1);
        if (s.value("kleptomania.nearTicks") < Config.THEFT_TICKS.get()) return;
        // Reset before the roll, so a failed roll waits a full new period.
        s.value("kleptomania.nearTicks", 0);
        if (ServerEvents.RNG.nextDouble() >= Config.THEFT_CHANCE.get()) return;
        double minimum = targets.stream().mapToDouble(Target::distance).min().orElseThrow();
        // Distances within 1.0E-4 of the minimum count as tied, and one of the tied targets is
        // chosen at random.
        var nearest = targets.stream().filter(t -> Math.abs(t.distance - minimum) < 1.0E-4).toList();
        Target target = nearest.get(ServerEvents.RNG.nextInt(nearest.size()));
        Slot slot = target.slots.get(ServerEvents.RNG.nextInt(target.slots.size()));
        // The chosen slot is rechecked so a bound or emptied stack is not taken.
        if (!slot.removable() || slot.get().isEmpty()) return;
        ItemStack stolen = slot.take();
        if (stolen.isEmpty()) return;
        receive(p, stolen);
        // Sync the thief's and nearby players' inventories to their clients.
        p.getInventory().setChanged();
        p.containerMenu.broadcastChanges();
        // Only players within 2 blocks of the thief are resynced, which covers a nearby player who
        // was the victim.
        for (ServerPlayer other : p.serverLevel().players()) if (other != p && other.distanceToSqr(p) <= 4) {
            other.getInventory().setChanged();
            other.containerMenu.broadcastChanges();
        }
    }

    /** Gives the stolen stack to the thief, using Curio, armor and offhand slots where they accept it. */
    public static void receive(ServerPlayer p, ItemStack stolen) {
        // Curio slots come first, then armor from feet to head; each armor slot holds one item and
        // accepts only stacks that can be equipped there.
        ArrayList<Slot> equipment = new ArrayList<>();
        if (ModList.get().isLoaded("curios")) equipment.addAll(CurioAccess.slots(p));
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            equipment.add(new Slot() {
                @Override public ItemStack get() { return p.getItemBySlot(slot); }
                @Override public void set(ItemStack s) { p.setItemSlot(slot, s); }
                @Override public boolean accepts(ItemStack s) { return s.canEquip(slot, p); }
                @Override public int limit() { return 1; }
            });
        }
        Slot offhand = new Slot() {
            @Override public ItemStack get() { return p.getOffhandItem(); }
            @Override public void set(ItemStack s) { p.setItemSlot(EquipmentSlot.OFFHAND, s); }
            // The offhand refuses everything while the player has the amputated offhand ailment.
            @Override public boolean accepts(ItemStack s) { return !StateStore.get(p).has(Ailment.AMPUTATED_OFFHAND); }
        };
        // The stack helpers let EquipmentTransfer work on ItemStacks, and store is handed in for
        // whatever the equipment slots do not take.
        EquipmentTransfer.receive(stolen, equipment, offhand, new EquipmentTransfer.Stacks<>() {
            @Override public boolean empty(ItemStack s) { return s.isEmpty(); }
            @Override public int count(ItemStack s) { return s.getCount(); }
            @Override public int max(ItemStack s) { return s.getMaxStackSize(); }
            @Override public ItemStack split(ItemStack s, int amount) { return s.split(amount); }
        }, stack -> store(p, stack));
    }

    /** Puts the stack in the inventory and drops whatever does not fit at the player's feet. */
    private static void store(ServerPlayer p, ItemStack stack) {
        if (stack.isEmpty()) return;
        // Inventory.add shrinks the passed stack by the amount it absorbs, so what remains is
        // exactly the overflow.
        p.getInventory().add(stack);
        if (!stack.isEmpty()) {
            ItemEntity drop = new ItemEntity(p.level(), p.getX(), p.getY() + 0.5, p.getZ(), stack.copy());
            // A copy is dropped with the normal pickup delay, then the original is zeroed so the
            // caller sees it fully consumed.
            drop.setDefaultPickUpDelay(); p.level().addFreshEntity(drop); stack.setCount(0);
        }
    }
}
