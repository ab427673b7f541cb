// Stand-in for Minecraft 1.21.1: net.minecraft.commands.arguments.EntityArgument.
package net.minecraft.commands.arguments;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {}
    public static EntityArgument players() { return new EntityArgument(); }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            // Selector options in square brackets are not parsed, and @e gets this unknown-type
            // error instead of Minecraft's only-players error.
            if ("aprs".indexOf(kind) < 0) { reader.setCursor(start); throw new CommandSyntaxException("Unknown or player-less selector type", reader.getString(), start); }
            return new EntitySelector(kind, null);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        return new EntitySelector(' ', name);
    }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Every selector and name is offered whatever has been typed; Minecraft filters them by
        // the typed prefix.
        for (String selector : List.of("@a", "@p", "@r", "@s")) builder.suggest(selector);
        if (context.getSource() instanceof CommandSourceStack source)
            for (ServerPlayer p : source.getServer().getPlayerList().getPlayers()) builder.suggest(p.getScoreboardName());
        return builder.buildFuture();
    }
}
