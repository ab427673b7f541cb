// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.block.entity.ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];
    private LockCode lockKey = LockCode.NO_LOCK;
    private String lootTable;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); Arrays.fill(items, ItemStack.EMPTY); }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; setChanged(); }
    @Override public boolean stillValid(Player player) {
        return level != null && level.getBlockEntity(worldPosition) == this && player.position().distanceToSqr(Vec3.atCenterOf(worldPosition)) <= 64;
    }

    /**
     * Writes only the lock and loot table name, unlike Minecraft, whose chest also writes its
     * items when no loot table is set.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { lockKey.addToTag(tag); if (lootTable != null) tag.putString("LootTable", lootTable); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { lockKey = LockCode.fromTag(tag); lootTable = tag.contains("LootTable") ? tag.getString("LootTable") : null; }
}
