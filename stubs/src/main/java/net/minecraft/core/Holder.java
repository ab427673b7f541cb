// Stand-in for Minecraft 1.21.1: net.minecraft.core.Holder.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Holder.Reference.is(TagKey) here looks the tag up in the owner registry on each call, while the
 * game's Reference checks tags bound to it when data loads.
 */
public interface Holder<T> {
    T value();
    default boolean is(TagKey<T> tag) { return false; }
    default boolean is(ResourceKey<T> key) { return unwrapKey().filter(key::equals).isPresent(); }
    default boolean is(Holder<T> other) { return other == this || (unwrapKey().isPresent() ? unwrapKey().equals(other.unwrapKey()) : value() == other.value()); }
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {}

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) { this.owner = owner; this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        @Override public T value() { return value; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean is(TagKey<T> tag) { return owner.getTag(tag).map(set -> set.contains(this)).orElse(false); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
