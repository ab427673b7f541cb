// Stand-in for Brigadier: com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = list; }
    public List<Suggestion> getList() { return list; }
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }
    public static Suggestions merge(String command, Collection<Suggestions> input) {
        Map<String, Suggestion> unique = new LinkedHashMap<>();
        // Keeps the first suggestion for each text, while Brigadier drops only duplicates that
        // also share range and tooltip.
        for (Suggestions s : input) for (Suggestion one : s.getList()) unique.putIfAbsent(one.getText(), one);
        return new Suggestions(unique.values().stream().sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList());
    }
    @Override public String toString() { return list.toString(); }
}
