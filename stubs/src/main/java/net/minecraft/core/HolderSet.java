// Stand-in for Minecraft 1.21.1: net.minecraft.core.HolderSet.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    int size();
    Stream<Holder<T>> stream();
    boolean contains(Holder<T> holder);

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        Named(TagKey<T> key, List<Holder<T>> contents) { this.key = key; this.contents = List.copyOf(contents); }

        public TagKey<T> key() { return key; }
        @Override public int size() { return contents.size(); }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public boolean contains(Holder<T> holder) { return contents.contains(holder); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }
}
