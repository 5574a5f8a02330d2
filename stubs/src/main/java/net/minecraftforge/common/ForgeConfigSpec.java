// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (host stub, not the real game).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

/**
 * Only integer entries exist here, and the file is read only when load is called directly; Forge
 * instead loads a spec registered through ModLoadingContext with its own config tracker.
 */
public class ForgeConfigSpec {
    private final List<IntValue> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<IntValue> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the TOML file (written with defaults and comments when absent); wrong or out-of-range values go back to their default and the file is rewritten. */
    public void load(Path file) throws IOException {
        boolean exists = Files.exists(file);
        CommentedConfig config = exists ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : TomlFormat.newConfig();
        boolean corrected = !exists;
        for (IntValue v : values) {
            Object read = config.get(v.path);
            if (!(read instanceof Integer i) || i < v.min || i > v.max) {
                config.set(v.path, v.defaultValue);
                corrected = true;
            }
            v.value = config.get(v.path);
        }
        if (!corrected) return;
        sectionComments.forEach(config::setComment);
        for (IntValue v : values)
            config.setComment(v.path, (v.comment == null ? "" : v.comment + "\n") + "Range: " + v.min + " ~ " + v.max);
        Files.createDirectories(file.getParent());
        new TomlWriter().write(config, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            IntValue v = new IntValue(List.copyOf(full), comment, defaultValue, min, max);
            comment = null;
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
        }
    }

    public static class IntValue {
        private final List<String> path;
        private final String comment;
        private final int defaultValue, min, max;
        private Integer value;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        public Integer get() {
            if (value == null) throw new IllegalStateException("Config value " + String.join(".", path) + " read before its config was loaded");
            return value;
        }
    }
}
