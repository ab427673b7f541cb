// Stand-in for Minecraft 1.21.1: net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    public final List<Component> consoleMessages = new ArrayList<>();
    private boolean pvp = true;
    private int tickCount;
    private final GameRules gameRules = new GameRules();
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public boolean isPvpAllowed() { return pvp; }
    public void setPvpAllowed(boolean pvp) { this.pvp = pvp; }
    public int getTickCount() { return tickCount; }
    public GameRules getGameRules() { return gameRules; }
    public boolean isSameThread() { return Thread.currentThread() == serverThread; }
    /**
     * Always queues the task until the next tickServer, even on the server thread, where the game
     * runs it at once.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (player.connection != null) player.connection.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player)); player.tick(); NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(overworld().getSharedSpawnPos()), overworld(), 4, "Server", this, null);
    }
    /**
     * Collects console messages in a list instead of logging them as the game does.
     */
    @Override public void sendSystemMessage(Component message) { consoleMessages.add(message); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    /**
     * Fixed false, unlike the game, where dedicated servers follow a server property and
     * integrated servers return true.
     */
    @Override public boolean shouldInformAdmins() { return false; }
}
