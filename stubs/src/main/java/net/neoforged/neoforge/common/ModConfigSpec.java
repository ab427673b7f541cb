// Stand-in for NeoForge 21.1: net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config = CommentedConfig.inMemory();
    private Runnable saver = () -> {};

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values); this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> v : values) v.spec = this;
        correct(config);
    }
    public void acceptConfig(CommentedConfig config, Runnable saver) { this.config = config; this.saver = saver; correct(config); }
    public void save() { saver.run(); }
    private void correct(CommentedConfig c) {
        for (ConfigValue<?> v : values) {
            if (!v.valid(c.get(v.path))) c.set(v.path, v.storedDefault());
            // Writes only the given comment, unlike NeoForge, which also appends range and
            // allowed-value lines for ranged and enum entries.
            if (v.comment != null) c.setComment(v.path, spaced(v.comment));
        }
        sectionComments.forEach((path, text) -> { if (c.contains(path)) c.setComment(path, spaced(text)); });
    }
    private static String spaced(String text) { return " " + text.replace("\n", "\n "); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) { this.comment = comment; return this; }
        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) sections.put(List.copyOf(current), comment);
            comment = null; return this;
        }
        /**
         * Popping with nothing pushed is ignored here, unlike NeoForge, which throws an
         * IllegalArgumentException.
         */
        public Builder pop() { if (!current.isEmpty()) current.remove(current.size() - 1); return this; }
        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path(path), take(), defaultValue, v -> defaultValue.getClass().isInstance(v))); }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path(path), take(), defaultValue)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path(path), take(), defaultValue, min, max)); }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(new DoubleValue(path(path), take(), defaultValue, min, max)); }
        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) { return add(new EnumValue<>(path(path), take(), defaultValue)); }
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(path), take(), defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(elementValidator)) {
                @Override Object stored(List<? extends T> value) { return new ArrayList<>(value); }
            });
        }
        public ModConfigSpec build() { return new ModConfigSpec(values, sections); }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
        private String take() { String c = comment; comment = null; return c; }
        private List<String> path(String name) { List<String> p = new ArrayList<>(current); p.addAll(Arrays.asList(name.split("\\."))); return List.copyOf(p); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final String comment;
        final T defaultValue;
        private final Predicate<Object> validator;
        ModConfigSpec spec;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> validator) {
            this.path = path; this.comment = comment; this.defaultValue = defaultValue; this.validator = validator;
        }
        /**
         * Gives the default when no config is bound, unlike NeoForge, which throws an
         * IllegalStateException for reads made before the config is loaded.
         */
        public T get() { Object raw = spec == null ? null : spec.config.get(path); return raw == null ? defaultValue : convert(raw); }
        public void set(T value) { if (spec != null) spec.config.set(path, stored(value)); }
        boolean valid(Object raw) { return raw != null && validator.test(raw); }
        @SuppressWarnings("unchecked") T convert(Object raw) { return valid(raw) ? (T) raw : defaultValue; }
        Object stored(T value) { return value; }
        Object storedDefault() { return stored(defaultValue); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) { super(path, comment, defaultValue, v -> v instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, v -> (v instanceof Integer || v instanceof Long) && ((Number) v).longValue() >= min && ((Number) v).longValue() <= max);
        }
        @Override Integer convert(Object raw) { return raw instanceof Number n ? n.intValue() : defaultValue; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }
        @Override Double convert(Object raw) { return raw instanceof Number n ? n.doubleValue() : defaultValue; }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, String comment, T defaultValue) {
            super(path, comment, defaultValue, v -> v instanceof String s && Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).anyMatch(e -> e.name().equals(s)));
        }
        @Override T convert(Object raw) { return valid(raw) ? Enum.valueOf(defaultValue.getDeclaringClass(), (String) raw) : defaultValue; }
        @Override Object stored(T value) { return value.name(); }
    }
}
