// Stand-in for NeoForge 21.1: net.neoforged.neoforge.registries.DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }
    public ResourceLocation getId() { return id; }
    /**
     * Gives null before binding, unlike NeoForge, which throws for an unbound value.
     */
    public T get() { return value; }

    @SuppressWarnings("unchecked")
    void bind(Registry<R> registry, Supplier<? extends R> supplier) {
        value = (T) (registry.containsKey(id) ? registry.get(id) : Registry.register(registry, id, supplier.get()));
    }
}
