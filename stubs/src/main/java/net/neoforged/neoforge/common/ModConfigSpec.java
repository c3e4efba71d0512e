// Stand-in for NeoForge's config spec: values by dotted path, loaded from a TOML file; a missing,
// unreadable or out-of-range key keeps its default.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        Config config = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
        for (ConfigValue<?> value : values) {
            value.load(config);
        }
    }

    public static final class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            path.addLast(name);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue, raw -> raw instanceof Boolean b ? b : null));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), defaultValue,
                inRange(raw -> raw instanceof Number n ? n.doubleValue() : null, min, max)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), defaultValue,
                inRange(raw -> raw instanceof Integer i ? i : null, min, max)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private String pathOf(String name) {
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private static <T extends Comparable<T>> Function<Object, T> inRange(Function<Object, T> read, T min, T max) {
            return raw -> {
                T value = read.apply(raw);
                return value != null && value.compareTo(min) >= 0 && value.compareTo(max) <= 0 ? value : null;
            };
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        /**
         * Returns the default until a load runs, where NeoForge's get throws before the config is
         * loaded.
         */
        public T get() {
            return value;
        }

        /**
         * Changes only this in-memory value; NeoForge's set also writes it into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        void load(Config config) {
            Object raw = config.get(path);
            T read = raw == null ? null : reader.apply(raw);
            value = read == null ? defaultValue : read;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, Function<Object, Boolean> reader) {
            super(path, defaultValue, reader);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double defaultValue, Function<Object, Double> reader) {
            super(path, defaultValue, reader);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer defaultValue, Function<Object, Integer> reader) {
            super(path, defaultValue, reader);
        }
    }
}
