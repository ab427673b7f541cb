// Stand-in for Brigadier: com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) { var node = command.build(); root.addChild(node); return node; }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        var reader = parse.getReader();
        var context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw new CommandSyntaxException(context.getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command", reader.getString(), reader.getCursor());
        }
        if (context.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor());
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command, Map.of(), null, List.of()));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int start = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(context.getSource())) continue;
            var reader = new StringReader(original.getString());
            reader.setCursor(start);
            var arguments = new LinkedHashMap<>(context.getArguments());
            try {
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
            } catch (CommandSyntaxException e) { errors.put(child, e); continue; }
            var nodes = new ArrayList<>(context.getNodes());
            nodes.add(new ParsedCommandNode<>(child, start, reader.getCursor()));
            var next = new CommandContext<>(context.getSource(), original.getString(), arguments, child.getCommand(), nodes);
            ParseResults<S> result;
            // After a redirect this stub keeps parsing in the same context with the same
            // arguments, unlike Brigadier, which parses the redirect target into a new child
            // context.
            if (reader.canRead(child.getRedirect() == null ? 2 : 1)) {
                reader.skip();
                result = parseNodes(child.getRedirect() == null ? child : child.getRedirect(), reader, next);
            } else result = new ParseResults<>(next, reader, Map.of());
            if (best == null || (!result.getReader().canRead() && best.getReader().canRead())
                    || (result.getExceptions().isEmpty() && !best.getExceptions().isEmpty())) best = result;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        var context = parse.getContext();
        var nodes = context.getNodes();
        CommandNode<S> parent = root;
        int start = 0;
        if (!nodes.isEmpty()) {
            var last = nodes.getLast();
            if (last.end() < input.length()) { parent = last.node(); start = last.end() + 1; }
            else { if (nodes.size() > 1) parent = nodes.get(nodes.size() - 2).node(); start = last.start(); }
            if (parent.getRedirect() != null) parent = parent.getRedirect();
        }
        List<Suggestions> found = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try { found.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join()); }
            catch (CommandSyntaxException ignored) {}
        }
        return CompletableFuture.completedFuture(Suggestions.merge(input, found));
    }
}
