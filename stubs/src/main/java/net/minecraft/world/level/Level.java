// Stand-in for Minecraft 1.21.1: net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Blocks, block entities and entities live in plain in-memory maps and a list, with no chunks,
 * light engine or neighbour updates as in Minecraft.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    private static RegistryAccess registries;
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> lights = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private BlockPos sharedSpawnPos = BlockPos.ZERO;
    private long gameTime, dayTime;
    private float rainLevel;

    protected Level() { this(OVERWORLD, false); }
    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension; this.isClientSide = isClientSide;
        dimensionType = dimension.equals(NETHER) ? new DimensionType(OptionalLong.of(18000), false, 0, 256, 128)
            : dimension.equals(END) ? new DimensionType(OptionalLong.of(6000), false, 0, 256, 256) : new DimensionType(OptionalLong.empty(), true, -64, 384, 384);
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public RandomSource getRandom() { return random; }
    public GameRules getGameRules() { return gameRules; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public RegistryAccess registryAccess() { if (registries == null) registries = new RegistryAccess(); return registries; }
    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }
    public void setDefaultSpawnPos(BlockPos pos, float angle) { sharedSpawnPos = pos.immutable(); }
    public int getMinBuildHeight() { return dimensionType.minY(); }
    public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }
    public int getLogicalHeight() { return dimensionType.logicalHeight(); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public boolean hasChunkAt(BlockPos pos) { return worldBorder.isWithinBounds(pos); }
    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }

    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    /**
     * Unlike Minecraft, a dimension with fixed time reports that fixed time instead of the stored
     * day time.
     */
    public long getDayTime() { return dimensionType.fixedTime().orElse(dayTime); }
    public void setDayTime(long time) { dayTime = time; }
    public float getRainLevel(float partial) { return rainLevel; }
    public void setRainLevel(float level) { rainLevel = Math.clamp(level, 0, 1); }
    public boolean isRaining() { return rainLevel > 0.2F; }
    /**
     * Minecraft also checks the biome and heightmap; this stub does not.
     */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }
    /**
     * Worked out on every call with no thunder term, unlike Minecraft, which caches it each tick
     * and includes thunder.
     */
    public int getSkyDarken() {
        double light = Math.clamp(0.5 + 2 * Math.cos((getDayTime() % 24000 - 6000) / 24000.0 * 2 * Math.PI), 0, 1);
        light *= 1 - rainLevel * 5 / 16.0;
        return (int) ((1 - light) * 11);
    }
    public boolean isDay() { return !dimensionType.hasFixedTime() && getSkyDarken() < 4; }
    /**
     * Found by scanning upward for motion-blocking or fluid blocks, not from sky light as in
     * Minecraft.
     */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = Math.max(pos.getY(), getMinBuildHeight()); y < getMaxBuildHeight(); y++) {
            BlockState s = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            if (s.blocksMotion() || !s.getFluidState().isEmpty()) return false;
        }
        return true;
    }
    /**
     * Block light falls off by plain distance through any blocks, unlike Minecraft's light engine,
     * which is stopped by opaque blocks.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int light = dimensionType.hasSkyLight() && canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        for (BlockPos p : lights) {
            int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(p).getLightEmission() - d);
        }
        return light;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * The flags are ignored and no neighbours are updated; Minecraft returns false when the state
     * is unchanged, but this stub returns true.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.getLightEmission() > 0) lights.add(pos); else lights.remove(pos);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.setRemoved();
            if (state.getBlock() instanceof EntityBlock e) { BlockEntity be = e.newBlockEntity(pos, state); if (be != null) setBlockEntity(be); }
        } else if (blockEntities.get(pos) != null) blockEntities.get(pos).setBlockState(state);
        return true;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public void setBlockEntity(BlockEntity be) { be.setLevel(this); blockEntities.put(be.getBlockPos(), be); }

    public boolean noCollision(AABB box) { return noCollision(null, box); }
    /**
     * Only block shapes are checked, not entities or the world border as in Minecraft.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            for (AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs())
                if (b.move(p.getX(), p.getY(), p.getZ()).intersects(box)) return false;
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return true;
        if (!isClientSide && net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity); return true;
    }
    /**
     * Unlike Minecraft, no blocks are broken and no entities are hurt; only the detonate event is
     * posted and a sound played.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (isClientSide) return explosion;
        List<Entity> hit = getEntities(source, new AABB(x - radius * 2, y - radius * 2, z - radius * 2, x + radius * 2, y + radius * 2, z + radius * 2), Entity::isAlive);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.ExplosionEvent.Detonate(this, explosion, hit));
        playSound(null, x, y, z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 1.0F);
        return explosion;
    }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e)); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    public List<? extends Player> players() { return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList(); }

    /**
     * Does nothing here, unlike Minecraft, which notifies game event listeners.
     */
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {}
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source) { playSound(except, x, y, z, sound, source, 1.0F, 1.0F); }
    /**
     * Only posts the event on the server; no sound is sent to players as in Minecraft.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (!isClientSide) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch));
    }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
}
