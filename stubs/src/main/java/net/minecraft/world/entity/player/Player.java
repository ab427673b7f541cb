// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.List;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Backs equipment with the inventory and picks up nearby orbs and items on each server tick.
 * Combat, mining speed, drops and experience are simplified, as noted on those methods.
 */
public abstract class Player extends LivingEntity {
    public enum BedSleepingProblem { NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE }

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public Vec3 currentImpulseImpactPos;
    private int sleepCounter;
    public int takeXpDelay, experienceLevel, totalExperience;
    public float experienceProgress;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        containerMenu = inventoryMenu;
    }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();

    @Override public void tick() {
        super.tick();
        sleepCounter = isSleeping() ? Math.min(sleepCounter + 1, 100) : 0;
        if (!level().isClientSide()) foodData.tick(this);
        if (takeXpDelay > 0) takeXpDelay--;
        if (!level().isClientSide() && !isSpectator())
            for (ExperienceOrb orb : level().getEntitiesOfClass(ExperienceOrb.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) orb.playerTouch(this);
        if (!level().isClientSide() && !isSpectator() && isAlive())
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) item.playerTouch(this);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    public FoodData getFoodData() { return foodData; }
    public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || getFoodData().needsFood(); }
    @Override public ItemStack eat(Level level, ItemStack stack, FoodProperties food) { getFoodData().eat(food); return super.eat(level, stack, food); }
    public void awardStat(ResourceLocation stat) { awardStat(Stats.CUSTOM.get(stat)); }
    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Stat<?> stat, int amount) {}
    public void causeFoodExhaustion(float exhaustion) { if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(exhaustion); }
    public double entityInteractionRange() { return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE); }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public void displayClientMessage(Component message, boolean actionBar) {}
    public void closeContainer() { containerMenu = inventoryMenu; }
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) { return java.util.OptionalInt.empty(); }
    public void awardRecipesByKey(List<ResourceLocation> recipes) {}
    public boolean canHarmPlayer(Player other) { return true; }
    public void resetCurrentImpulseContext() { currentImpulseImpactPos = null; }
    public int getXpNeededForNextLevel() { return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2; }
    /**
     * Negative xp never lowers the level here, whereas the game steps levels down while progress
     * is below zero.
     */
    public void giveExperiencePoints(int xp) {
        totalExperience = (int) Math.clamp((long) totalExperience + xp, 0, Integer.MAX_VALUE);
        experienceProgress += (float) xp / getXpNeededForNextLevel();
        while (experienceProgress >= 1.0F) { experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel(); experienceLevel++; experienceProgress /= getXpNeededForNextLevel(); }
    }
    /**
     * Posts the break-speed event with a base speed of 1. The game first computes the speed from
     * the tool, enchantments, effects, water and air.
     */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, 1.0F, pos));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    /**
     * Deals the raw attack damage attribute. The game also applies the attack cooldown, critical
     * hits, enchantments, knockback and sweeping.
     */
    public void attack(Entity target) {
        var type = registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
            .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("player_attack")));
        target.hurt(new DamageSource(type, this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    /**
     * Ignores includeThrowerName, and when dropAround is true it gives no random spread. The game
     * sets the thrower and scatters the item.
     */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        Vec3 look = dropAround ? Vec3.ZERO : getLookAngle().scale(0.3);
        item.setDeltaMovement(look.x, look.y + 0.1, look.z);
        level().addFreshEntity(item);
        return item;
    }

    public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        stopSleeping();
        sleepCounter = wakeImmediately ? 0 : 100;
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.ordinal() - EquipmentSlot.FEET.ordinal());
            default -> ItemStack.EMPTY;
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
            default -> {}
        }
    }
    @Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }
}
