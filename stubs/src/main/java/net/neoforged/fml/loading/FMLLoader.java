// Stand-in for NeoForge 21.1 FML: net.neoforged.fml.loading.FMLLoader (finds the mod, constructs it and joins it to the buses).
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Finds, constructs and wires one mod, loads its configs and posts its setup events in a single
 * call, where FML spreads these steps over staged loading phases.
 */
public class FMLLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;", SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    public static ModContainer load(Path configDir, Dist side, String... otherModIds) {
        try {
            ClassLoader loader = FMLLoader.class.getClassLoader();
            URL toml = loader.getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            Config info;
            try (Reader in = new InputStreamReader(toml.openStream())) { info = TomlFormat.instance().createParser().parse(in); }
            // Only the first [[mods]] entry is read, unlike FML, which loads every entry in the
            // file.
            Config mod = info.<List<Config>>get("mods").get(0);
            String modId = mod.get("modId");
            for (String id : otherModIds) ModList.get().addLoaded(id);
            IEventBus bus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, mod.get("version"), bus);
            ModList.get().addContainer(container);
            Map<Class<?>, Boolean> subscribers = new LinkedHashMap<>();
            Class<?> modClass = null;
            try (FileSystem jar = toml.getProtocol().equals("jar") ? FileSystems.newFileSystem(Path.of(java.net.URI.create(toml.getPath().substring(0, toml.getPath().indexOf('!'))))) : null;
                 Stream<Path> files = Files.walk(jar != null ? jar.getPath("/") : Path.of(toml.toURI()).getParent().getParent())) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        Map<String, Object> values = values(a);
                        if (a.desc.equals(MOD) && modId.equals(values.get("value"))) modClass = Class.forName(node.name.replace('/', '.'), false, loader);
                        if (a.desc.equals(SUBSCRIBER) && modId.equals(values.getOrDefault("modid", modId)) && dists(values).contains(side.name()))
                            subscribers.put(Class.forName(node.name.replace('/', '.'), false, loader), "MOD".equals(values.get("bus")));
                    }
                }
            }
            if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
            // Needs a public constructor taking exactly (IEventBus, ModContainer), where FML also
            // accepts constructors with none, some or all of these and Dist, in any order.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
            subscribers.forEach((c, modBus) -> (modBus ? bus : NeoForge.EVENT_BUS).register(c));
            // Configs load once the mod and its listeners are in place, so its ModConfigEvent.Loading listeners see the files.
            for (ModConfig config : container.getConfigs()) config.load(configDir.resolve(config.getFileName()));
            bus.post(new RegisterPayloadHandlersEvent());
            if (side == Dist.CLIENT) bus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
            // Each tab's contents event fires once, at load, unlike NeoForge, which fires it
            // whenever a tab's contents are rebuilt.
            for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                var event = bus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab))));
                tab.getDisplayItems().clear();
                event.getEntries().forEach(item -> tab.getDisplayItems().add(new ItemStack(item)));
            }
            return container;
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }

    private static Map<String, Object> values(AnnotationNode a) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            Object v = a.values.get(i + 1);
            map.put((String) a.values.get(i), v instanceof String[] e ? e[1] : v);
        }
        return map;
    }

    private static List<String> dists(Map<String, Object> values) {
        return values.get("value") instanceof List<?> l ? l.stream().map(e -> ((String[]) e)[1]).toList() : List.of("CLIENT", "DEDICATED_SERVER");
    }
}
