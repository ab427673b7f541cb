// Stand-in for Minecraft 1.21.1: net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName, MinecraftServer server, Entity entity) {
        this.source = source; this.position = position; this.level = level; this.permissionLevel = permissionLevel;
        this.textName = textName; this.server = server; this.entity = entity;
    }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public String getTextName() { return textName; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    /**
     * allowLogging is ignored here; Minecraft also broadcasts logged successes to operators and
     * honours the sendCommandFeedback rule.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { if (source.acceptsSuccess()) source.sendSystemMessage(message.get()); }
    /**
     * Minecraft colours the failure red; this passes it on unstyled.
     */
    public void sendFailure(Component message) { if (source.acceptsFailure()) source.sendSystemMessage(message); }
}
