// Stand-in of Forge's config spec: hands on to NightConfig to read and write the TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Forge's ForgeConfigSpec, this stub reads and writes the TOML file itself through
 * load(Path), and it defines only boolean values.
 */
public class ForgeConfigSpec {
    private final List<BooleanValue> values;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /** Reads the file, first writing each missing value with its default and comment. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            boolean changed = false;
            for (BooleanValue value : values) {
                // A key that holds no boolean is reset to its default, but keys that no value
                // defines stay in the file, which Forge's correction would remove.
                if (!(config.get(value.path) instanceof Boolean)) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                    changed = true;
                }
                value.value = config.get(value.path);
            }
            if (changed) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            // The name is kept as one path element, where Forge splits a dotted name into several.
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /** Goes with the next value defined. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private final String comment;
        private Boolean value;

        private BooleanValue(List<String> path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The value read from the file; null until a server has loaded it. */
        public Boolean get() {
            // Returns null before load, unlike Forge, which throws an IllegalStateException.
            return value;
        }
    }
}
