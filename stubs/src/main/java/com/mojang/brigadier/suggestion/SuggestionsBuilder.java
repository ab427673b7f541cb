// Stand-in for Brigadier: com.mojang.brigadier.suggestion.SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input, remaining;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.input = input; this.start = start; this.remaining = input.substring(start); }
    public String getRemaining() { return remaining; }
    public String getRemainingLowerCase() { return remaining.toLowerCase(Locale.ROOT); }
    public SuggestionsBuilder suggest(String text) {
        // Also drops text that does not start with the typed remainder, a filter that Brigadier's
        // suggest leaves to its callers.
        if (!text.equals(remaining) && text.toLowerCase(Locale.ROOT).startsWith(getRemainingLowerCase())) result.add(new Suggestion(start, text));
        return this;
    }
    public Suggestions build() { return new Suggestions(List.copyOf(result)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
