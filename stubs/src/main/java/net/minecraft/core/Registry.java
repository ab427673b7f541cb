// Stand-in for Minecraft 1.21.1: net.minecraft.core.Registry.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Unlike the game's Registry, an interface over registries that get frozen, this stub is one
 * mutable class that never freezes. When given a loader, it registers an entry from
 * data/<namespace>/<registry path>/<id>.json on its first lookup.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Function<JsonObject, T> loader;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Optional<HolderSet.Named<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this(key, null, null); }
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey, Function<JsonObject, T> loader) { this.key = key; this.defaultKey = defaultKey; this.loader = loader; }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registerForHolder(registry, id, value); return value; }
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(registry, ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, ref); registry.byValue.put(value, ref); registry.tags.clear();
        return ref;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { Holder.Reference<T> ref = byValue.get(value); return ref != null ? ref.key().location() : defaultKey; }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : reference(id);
        if (ref == null && defaultKey != null) ref = byId.get(defaultKey);
        return ref == null ? null : ref.value();
    }
    public T get(ResourceKey<T> key) { return get(key.location()); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(reference(key.location())); }
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location())); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> ref = byValue.get(value); return ref != null ? ref : Holder.direct(value); }
    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    public void resetTags() { tags.clear(); }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return tag(tag.location(), new HashSet<>()); }

    private Holder.Reference<T> reference(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref != null || loader == null) return ref;
        List<JsonObject> files = read(id.getNamespace(), dir() + "/" + id.getPath());
        return files.isEmpty() ? null : registerForHolder(this, id, loader.apply(files.getLast()));
    }

    private String dir() { ResourceLocation r = key.location(); return r.getNamespace().equals("minecraft") ? r.getPath() : r.getNamespace() + "/" + r.getPath(); }

    /**
     * Tags are read from classpath tags JSON on first request and cached until the next
     * registration or resetTags, not bound when data packs load. Every copy found is merged in
     * order, and replace clears what came before.
     */
    private Optional<HolderSet.Named<T>> tag(ResourceLocation id, Set<ResourceLocation> visiting) {
        Optional<HolderSet.Named<T>> known = tags.get(id);
        if (known != null) return known;
        if (!visiting.add(id)) throw new IllegalStateException("Tag cycle at #" + id + " in " + key.location());
        List<JsonObject> files = read(id.getNamespace(), "tags/" + dir() + "/" + id.getPath());
        Set<Holder<T>> entries = new LinkedHashSet<>();
        for (JsonObject file : files) {
            if (file.has("replace") && file.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : file.has("values") ? file.getAsJsonArray("values") : new com.google.gson.JsonArray()) {
                String ref = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                boolean required = !e.isJsonObject() || !e.getAsJsonObject().has("required") || e.getAsJsonObject().get("required").getAsBoolean();
                if (ref.startsWith("#")) {
                    Optional<HolderSet.Named<T>> inner = tag(ResourceLocation.parse(ref.substring(1)), visiting);
                    if (inner.isPresent()) inner.get().forEach(entries::add);
                    else if (required) throw new IllegalStateException("Tag #" + id + " refers to missing tag " + ref);
                } else {
                    Holder.Reference<T> holder = reference(ResourceLocation.parse(ref));
                    if (holder != null) entries.add(holder);
                    else if (required) throw new IllegalStateException("Tag #" + id + " refers to missing entry " + ref + " of " + key.location());
                }
            }
        }
        Optional<HolderSet.Named<T>> result = files.isEmpty() ? Optional.empty() : Optional.of(new HolderSet.Named<>(TagKey.create(key, id), new ArrayList<>(entries)));
        tags.put(id, result); visiting.remove(id);
        return result;
    }

    private static List<JsonObject> read(String namespace, String path) {
        List<JsonObject> result = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> urls = (loader != null ? loader : Registry.class.getClassLoader()).getResources("data/" + namespace + "/" + path + ".json");
            for (URL url : Collections.list(urls))
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { result.add(JsonParser.parseReader(r).getAsJsonObject()); }
        } catch (IOException e) { throw new IllegalStateException("Cannot read data/" + namespace + "/" + path + ".json", e); }
        return result;
    }
}
