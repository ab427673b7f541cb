// Stand-in for Minecraft 1.21.1: net.minecraft.commands.arguments.selector.EntitySelector.
package net.minecraft.commands.arguments.selector;

import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final char kind;
    private final String playerName;

    public EntitySelector(char kind, String playerName) { this.kind = kind; this.playerName = playerName; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        if (playerName != null) return all.stream().filter(p -> p.getScoreboardName().equalsIgnoreCase(playerName)).toList();
        return switch (kind) {
            case 's' -> source.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
            case 'p' -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
            case 'r' -> all.isEmpty() ? List.of() : List.of(all.get(ThreadLocalRandom.current().nextInt(all.size())));
            default -> List.copyOf(all);
        };
    }
}
