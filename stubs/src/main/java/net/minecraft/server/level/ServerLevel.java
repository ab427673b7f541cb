// Stand-in for Minecraft 1.21.1: net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, false); this.server = server; }

    public MinecraftServer getServer() { return server; }
    @Override public GameRules getGameRules() { return server.getGameRules(); }
    @Override public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        entities.remove(player);
        if (reason != Entity.RemovalReason.CHANGED_DIMENSION) player.remove(reason);
    }
    public void tick(BooleanSupplier hasTimeLeft) {
        List<ServerPlayer> awake = players().stream().filter(p -> !p.isSpectator()).toList();
        // The night is skipped only when every non-spectator player has slept long enough. There
        // is no playersSleepingPercentage or doDaylightCycle check, and day time advances every
        // tick.
        if (!awake.isEmpty() && awake.stream().allMatch(ServerPlayer::isSleepingLongEnough)) {
            long morning = getDayTime() + 24000L - Math.floorMod(getDayTime(), 24000L);
            setDayTime(NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(this, morning, getDayTime())).getNewTime());
            awake.forEach(p -> p.stopSleepInBed(false, false));
        }
        setGameTime(getGameTime() + 1);
        setDayTime(getDayTime() + 1);
        entities.removeIf(Entity::isRemoved);
        for (Entity e : List.copyOf(entities)) if (!(e instanceof ServerPlayer) && !e.isRemoved()) e.tick();
    }
}
