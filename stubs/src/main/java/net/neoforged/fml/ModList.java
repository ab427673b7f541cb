// Stand-in for NeoForge 21.1 FML: net.neoforged.fml.ModList.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();
    private final Map<String, ModContainer> containers = new HashMap<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }
    /**
     * addLoaded and clear exist only in this stub.
     */
    public void addLoaded(String modId) { loaded.add(modId); }
    public void addContainer(ModContainer container) { loaded.add(container.getModId()); containers.put(container.getModId(), container); }
    public void clear() { loaded.clear(); containers.clear(); }
}
