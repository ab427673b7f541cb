// Stand-in for Minecraft 1.21.1: net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import com.mojang.datafixers.util.Either;
import net.minecraft.util.Unit;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;

    public void doCheckFallDamage(double dx, double dy, double dz, boolean onGround) { checkFallDamage(dy, onGround); }
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public ServerStatsCounter getStats() { return stats; }
    @Override public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }
    /**
     * Only sleeping, alive, fixed-time and daytime checks are made. The game also checks bed
     * distance, obstruction and nearby monsters.
     */
    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        BedSleepingProblem problem = isSleeping() || !isAlive() ? BedSleepingProblem.OTHER_PROBLEM
            : level().dimensionType().hasFixedTime() ? BedSleepingProblem.NOT_POSSIBLE_HERE : level().isDay() ? BedSleepingProblem.NOT_POSSIBLE_NOW : null;
        problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(this, pos, problem)).getProblem();
        if (problem != null) return Either.left(problem);
        startSleeping(pos);
        return Either.right(Unit.INSTANCE);
    }
    public ServerRecipeBook getRecipeBook() { return recipeBook; }
    @Override public void awardRecipesByKey(List<ResourceLocation> recipes) { recipes.forEach(recipeBook::add); }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    public boolean setGameMode(GameType mode) { return gameMode.changeGameModeForPlayer(mode); }

    /**
     * Only inventory, persistent data and game mode carry over here. The game's version also
     * carries experience and more.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || that.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))
            for (int i = 0; i < that.getInventory().getContainerSize(); i++) getInventory().setItem(i, that.getInventory().getItem(i));
        if (keepEverything) getPersistentData().merge(that.getPersistentData());
        else if (that.getPersistentData().contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", that.getPersistentData().getCompound("PlayerPersisted").copy());
        setGameMode(that.gameMode.getGameModeForPlayer());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    private int containerCounter;
    // A menu opened on the server replaces any open one; opening and closing post the container events.
    @Override public OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerContainerEvent.Open(this, containerMenu));
        return OptionalInt.of(containerCounter);
    }
    @Override public void closeContainer() {
        if (containerMenu != inventoryMenu) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerContainerEvent.Close(this, containerMenu));
        super.closeContainer();
    }

    /**
     * Dying only broadcasts the death message, whatever showDeathMessages says. There are no
     * drops, stats or death event as in the game.
     */
    @Override public void die(net.minecraft.world.damagesource.DamageSource source) { server.getPlayerList().broadcastSystemMessage(source.getLocalizedDeathMessage(this), false); }
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    public BlockPos getRespawnPosition() { return respawnPosition; }
    /**
     * The angle, forced and sendMessage arguments are ignored, so no spawn-set message is ever
     * sent.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        respawnPosition = pos;
    }

    /**
     * Messages are only queued on the connection's list, not sent as packets. With no connection
     * they are dropped.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection != null) connection.messages.add(new ServerGamePacketListenerImpl.Message(message, overlay));
    }
    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    @Override public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
    public CommandSourceStack createCommandSourceStack() {
        // Any operator gets level 4 here. The game uses that operator's configured level.
        return new CommandSourceStack(this, position(), serverLevel(), server.getPlayerList().isOp(getGameProfile()) ? 4 : 0, getScoreboardName(), server, this);
    }

    @Override public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (level != serverLevel()) {
            serverLevel().removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
            setLevel(level);
            level.addNewPlayer(this);
        }
        if (connection != null) connection.teleport(x, y, z, yRot, xRot, relative);
        else super.teleportTo(level, x, y, z, relative, yRot, xRot);
        return true;
    }
    @Override public void teleportTo(double x, double y, double z) { if (connection != null) connection.teleport(x, y, z, getYRot(), getXRot()); else super.teleportTo(x, y, z); }
    @Override public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        super.stopSleepInBed(wakeImmediately, updateLevelForSleepingPlayers);
        if (connection != null) connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
    }
    @Override public boolean startRiding(Entity vehicle, boolean force) {
        if (!super.startRiding(vehicle, force)) return false;
        if (connection != null) connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
        return true;
    }
}
