// Stand-in for Sophisticated Storage: net.p3pp3rf1y.sophisticatedstorage.block.ChestBlockEntity.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ChestBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
        ResourceLocation.fromNamespaceAndPath("sophisticatedstorage", "chest"), new BlockEntityType<>(ChestBlockEntity::new, Set.of()));
    private final ItemStackHandler inventory = new ItemStackHandler(27) {
        protected void onContentsChanged(int slot) { setChanged(); }
    };
    private boolean locked, beingUpgraded, mainChest = true;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public boolean isLocked() { return locked; }
    public void toggleLock() { locked = !locked; }
    public boolean isBeingUpgraded() { return beingUpgraded; }
    public void setBeingUpgraded(boolean beingUpgraded) { this.beingUpgraded = beingUpgraded; }
    // In a double chest only the main half holds the inventory.
    public boolean isMainChest() { return mainChest; }
    public void setMainChest(boolean mainChest) { this.mainChest = mainChest; }
    public IItemHandler getExternalItemHandler(Direction side) { return inventory; }
}
