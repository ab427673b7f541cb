// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Falls and slides with simple collision. Unlike the game, items here never age, despawn or merge
 * with nearby stacks.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(EntityType.ITEM, level); setPos(x, y, z); item = stack; }

    @Override public void tick() {
        super.tick(); if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 m = getDeltaMovement().add(0, -0.04, 0);
        if (!level().noCollision(this, getBoundingBox().move(m))) m = level().noCollision(this, getBoundingBox().move(0, m.y, 0)) ? new Vec3(0, m.y, 0) : Vec3.ZERO;
        setPos(position().add(m)); setDeltaMovement(m.scale(0.98));
    }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void playerTouch(Player player) {
        if (level().isClientSide() || isRemoved() || pickupDelay > 0 || item.isEmpty()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
