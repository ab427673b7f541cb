// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    public int tickCount;
    public boolean horizontalCollision, hurtMarked;
    public float fallDistance;
    protected final RandomSource random = RandomSource.create();
    private boolean onGround, shiftKeyDown, sprinting, swimming;
    private int airSupply = getMaxAirSupply(), remainingFireTicks;
    private Entity vehicle;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getScoreboardName() { return uuid.toString(); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    /**
     * The game's base tick also handles fire damage, fluids and portals. Here it only stores the
     * previous position and rotation, counts fire down and advances tickCount.
     */
    public void tick() {
        xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot;
        if (remainingFireTicks > 0) remainingFireTicks--;
        tickCount++;
    }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot; }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (relative.contains(RelativeMovement.X)) x += getX();
        if (relative.contains(RelativeMovement.Y)) y += getY();
        if (relative.contains(RelativeMovement.Z)) z += getZ();
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += getYRot();
        if (relative.contains(RelativeMovement.X_ROT)) xRot += getXRot();
        if (level != this.level) { setLevel(level); level.addFreshEntity(this); }
        moveTo(x, y, z, yRot, xRot);
        return true;
    }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F); }
    public float getViewYRot(float partial) { return partial == 1.0F ? yRot : yRotO + (yRot - yRotO) * partial; }
    public float getViewXRot(float partial) { return partial == 1.0F ? xRot : xRotO + (xRot - xRotO) * partial; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(getXRot(), getYRot()); }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partial) {
        return new Vec3(xo + (getX() - xo) * partial, yo + (getY() - yo) * partial + getEyeHeight(), zo + (getZ() - zo) * partial);
    }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }
    public float getPickRadius() { return 0.0F; }
    public boolean isPickable() { return false; }
    public boolean isSpectator() { return false; }
    public double distanceToSqr(double x, double y, double z) { double dx = getX() - x, dy = getY() - y, dz = getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public boolean onGround() { return onGround; }
    private net.minecraft.network.chat.Component customName;
    public void setCustomName(net.minecraft.network.chat.Component name) { customName = name; }
    public net.minecraft.network.chat.Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    /**
     * Here water is only the fluid at the entity's block position. The game tracks contact over
     * the whole bounding box during its tick, and its isInWaterOrBubble also counts bubble
     * columns.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER); }
    public int getMaxAirSupply() { return 300; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public void resetFallDistance() { fallDistance = 0; }
    protected void checkFallDamage(double y, boolean onGround) { if (onGround) { if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSource(net.minecraft.world.damagesource.DamageTypes.FALL)); resetFallDistance(); } else if (y < 0) fallDistance -= (float) y; }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    /**
     * Unlike the game, this stub ignores force and never adds the rider to the vehicle's passenger
     * list.
     */
    public boolean startRiding(Entity vehicle, boolean force) { if (vehicle == this || this.vehicle != null) return false; this.vehicle = vehicle; return true; }
    public void stopRiding() { vehicle = null; }

    public boolean hurt(DamageSource source, float amount) { return false; }
    protected DamageSource damageSource(net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> type) {
        return new DamageSource(registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE).getHolderOrThrow(type));
    }
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        // The game instead adds one fire tick and sets the entity alight for eight seconds only
        // when that leaves it at zero, and it takes the damage amount from the bolt.
        setRemainingFireTicks(Math.max(remainingFireTicks, 160));
        hurt(damageSource(net.minecraft.world.damagesource.DamageTypes.LIGHTNING_BOLT), 5.0F);
    }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    /**
     * This only records the reason. The game's removal also unlinks the entity from its level and
     * from any riders.
     */
    public void remove(RemovalReason reason) { removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
}
