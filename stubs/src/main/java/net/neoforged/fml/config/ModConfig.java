// Stand-in for NeoForge 21.1 FML: net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;
        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedFileConfig file;
    private String stamp = "";

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type; this.spec = spec; this.container = container; this.fileName = fileName;
    }
    public Type getType() { return type; }
    public ModConfigSpec getSpec() { return spec; }
    public String getModId() { return container.getModId(); }
    public String getFileName() { return fileName; }
    public Path getFullPath() { return file == null ? null : file.getNioPath(); }

    public void load(Path path) {
        try { Files.createDirectories(path.toAbsolutePath().getParent()); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        read();
        container.getEventBus().post(new ModConfigEvent.Loading(this));
    }
    public boolean reloadIfChanged() {
        // Reload happens only when this is called and the file text differs from the last save;
        // NeoForge reloads on its own from a file watcher.
        if (file == null || stamp.equals(contents())) return false;
        read();
        container.getEventBus().post(new ModConfigEvent.Reloading(this));
        return true;
    }
    public void save() { if (file != null) { file.save(); stamp = contents(); } }

    private void read() {
        try { file.load(); } catch (ParsingException e) { file.clear(); }
        spec.acceptConfig(file, this::save);
        save();
    }
    private String contents() {
        try { return Files.readString(file.getNioPath()); } catch (IOException e) { return ""; }
    }
}
