// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Holds health, attributes, effects, equipment and item use in plain maps and fields, and runs a
 * much reduced tick. Hurting, movement and jumping skip much of what the game's class does, as
 * noted on those methods.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private Optional<BlockPos> sleepingPos = Optional.empty();
    protected boolean fallFlying;
    protected HumanoidArm mainArm = HumanoidArm.RIGHT;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float attackAnim, oAttackAnim, yBodyRot, yBodyRotO, yHeadRot, yHeadRotO, xxa, yya, zza;
    public boolean swinging;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); health = getMaxHealth(); }

    @Override public void tick() {
        yBodyRotO = yBodyRot; yHeadRotO = yHeadRot; oAttackAnim = attackAnim;
        super.tick();
        if (isUsingItem() && !level().isClientSide()) updatingUsingItem();
        if (!level().isClientSide() && level().getBlockState(blockPosition()).getBlock() instanceof net.minecraft.world.level.block.BaseFireBlock) {
            setRemainingFireTicks(Math.max(getRemainingFireTicks(), 160)); hurt(damageSource(net.minecraft.world.damagesource.DamageTypes.IN_FIRE), 1.0F);
        } else if (!level().isClientSide() && getRemainingFireTicks() > 0 && getRemainingFireTicks() % 20 == 0) hurt(damageSource(net.minecraft.world.damagesource.DamageTypes.ON_FIRE), 1.0F);
        activeEffects.values().removeIf(e -> !e.tick());
        travel(new Vec3(xxa, yya, zza));
    }

    public void travel(Vec3 input) {
        double speed = getAttributeValue(Attributes.MOVEMENT_SPEED), sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
        Vec3 step = new Vec3(input.x * cos - input.z * sin, input.y, input.z * cos + input.x * sin).scale(speed);
        Vec3 motion = getDeltaMovement().add(step);
        double dy = getDeltaMovement().y;
        if (motion.lengthSqr() > 0.0) {
            AABB moved = getBoundingBox().move(0.0, motion.y, 0.0);
            if (level().noCollision(this, moved)) setPos(position().add(0.0, motion.y, 0.0));
            else { dy = 0.0; if (motion.y < 0.0) { double top = floorTop(moved); if (top <= getY()) setPos(getX(), top, getZ()); } }
            boolean free = level().noCollision(this, getBoundingBox().move(motion.x, 0.0, motion.z));
            horizontalCollision = !free && motion.horizontalDistanceSqr() > 0.0;
            if (free) setPos(position().add(motion.x, 0.0, motion.z));
        }
        setOnGround(!level().noCollision(this, getBoundingBox().move(0.0, -1.0E-3, 0.0)));
        boolean gravity = !onGround() && !level().isClientSide() && !(this instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().flying) && overBlocks();
        // Air friction of 0.91 applies even on the ground, where the game multiplies by the
        // block's own friction. There is also no step-up onto ledges.
        setDeltaMovement(getDeltaMovement().x * 0.91, (gravity ? dy - 0.08 : dy) * 0.98, getDeltaMovement().z * 0.91);
    }

    // A column without any block is no generated ground (an empty stand-in level): nothing there to fall onto, so no gravity.
    private boolean overBlocks() {
        for (BlockPos p = blockPosition(); p.getY() >= level().getMinBuildHeight(); p = p.below()) if (!level().getBlockState(p).getCollisionShape(level(), p).isEmpty()) return true;
        return false;
    }
    private double floorTop(AABB box) {
        double top = box.minY;
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            for (AABB b : level().getBlockState(p).getCollisionShape(level(), p).toAabbs())
                if ((b = b.move(p.getX(), p.getY(), p.getZ())).intersects(box)) top = Math.max(top, b.maxY);
        return top;
    }

    public void jumpFromGround() {
        // Uses the raw jump strength attribute. The game's jump also applies the block jump
        // factor, the jump boost effect and a sprint boost.
        setDeltaMovement(getDeltaMovement().x, getAttributeValue(Attributes.JUMP_STRENGTH), getDeltaMovement().z);
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingEvent.LivingJumpEvent(this));
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }
    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }
    @Override public float getBbWidth() { return super.getBbWidth() * getScale(); }
    @Override public float getBbHeight() { return super.getBbHeight() * getScale(); }
    @Override public float getEyeHeight() { return super.getEyeHeight() * getScale(); }
    @Override public boolean isPickable() { return !isRemoved(); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0.0F, amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { int damage = calculateFallDamage(distance, multiplier); return damage > 0 && hurt(source, damage); }
    protected int calculateFallDamage(float distance, float multiplier) { return (int) Math.ceil((distance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER)); }
    /**
     * Unlike the game, there are no invulnerability ticks and no armor, enchantment or effect
     * reduction. Only absorption lowers the amount.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || level().isClientSide()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled() || incoming.getAmount() <= 0.0F) return false;
        float absorbed = Math.min(absorption, incoming.getAmount());
        absorption -= absorbed;
        float dealt = Math.max(0.0F, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount() - absorbed)).getNewDamage());
        setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        if (isDeadOrDying()) die(source);
        return true;
    }
    /**
     * Empty here, whereas the game's death handling posts the death event and drops loot.
     */
    public void die(DamageSource source) {}

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public java.util.Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    /**
     * A stronger or longer effect replaces the old instance outright. The game instead merges the
     * two, keeping the weaker one hidden underneath.
     */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old != null && (old.getAmplifier() > instance.getAmplifier() || old.getAmplifier() == instance.getAmplifier()
                && (old.isInfiniteDuration() || !instance.isInfiniteDuration() && old.getDuration() >= instance.getDuration()))) return false;
        activeEffects.put(instance.getEffect(), instance);
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, instance));
        return true;
    }
    public void forceAddEffect(MobEffectInstance instance, Entity source) { activeEffects.put(instance.getEffect(), instance); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public boolean removeAllEffects() { boolean any = !activeEffects.isEmpty(); activeEffects.clear(); return any; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
    public Iterable<ItemStack> getArmorSlots() { return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD)); }
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {}
    public HumanoidArm getMainArm() { return mainArm; }
    public void swing(InteractionHand hand) { swinging = true; swingingArm = hand; }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedItemHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        var start = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, stack.getItem().getUseDuration(stack, this)));
        if (start.isCanceled()) return;
        useItem = stack; useItemRemaining = start.getDuration(); usedItemHand = hand;
    }
    protected void updatingUsingItem() {
        if (getItemInHand(usedItemHand) != useItem || NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining)).isCanceled()) stopUsingItem();
        else if (--useItemRemaining <= 0) completeUsingItem();
    }
    protected void completeUsingItem() {
        ItemStack before = useItem.copy(), result = useItem.getItem().finishUsingItem(useItem, level(), this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, result)).getResultStack();
        if (result != getItemInHand(usedItemHand)) setItemInHand(usedItemHand, result);
        stopUsingItem();
    }
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        for (FoodProperties.PossibleEffect e : food.effects())
            if (level.random.nextFloat() < e.probability()) addEffect(new MobEffectInstance(e.effect().getEffect(), e.effect().getDuration(), e.effect().getAmplifier()));
        stack.consume(1, this);
        return stack;
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; }
    public void releaseUsingItem() { stopUsingItem(); }

    public boolean isFallFlying() { return fallFlying; }
    public boolean isSleeping() { return sleepingPos.isPresent(); }
    public void startSleeping(BlockPos pos) { sleepingPos = Optional.of(pos); setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5); }
    public void stopSleeping() { sleepingPos = Optional.empty(); }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level() || distanceToSqr(other) > 128.0 * 128.0) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    /**
     * The particles argument is ignored. When it is true, the game broadcasts an entity event for
     * teleport particles.
     */
    public boolean randomTeleport(double x, double y, double z, boolean particles) {
        double ox = getX(), oy = getY(), oz = getZ();
        Level level = level();
        BlockPos pos = BlockPos.containing(x, y, z);
        if (!level.hasChunkAt(pos)) return false;
        while (pos.getY() > level.getMinBuildHeight() && level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) pos = pos.below();
        if (level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) return false;
        teleportTo(x, pos.getY(), z);
        if (level.noCollision(this, getBoundingBox()) && level.getFluidState(blockPosition()).isEmpty()) return true;
        teleportTo(ox, oy, oz);
        return false;
    }
}
