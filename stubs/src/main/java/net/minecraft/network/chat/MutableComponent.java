// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (host stub, not the real game).
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    @Nullable private final String text, key;
    private final Object[] args;

    MutableComponent(@Nullable String text, @Nullable String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Literal text, or the key's en_us translation (the key itself when missing) with %s / %n$s filled from args. */
    @Override
    public String getString() {
        if (key == null) return text;
        Matcher m = ARG.matcher(Lang.TABLE.getOrDefault(key, key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            // Any letter after % is filled like %s, and an index outside args leaves the specifier
            // as written; the game accepts only %s and %% and treats other conversions or a
            // missing argument as a format error.
            String r = m.group();
            if ("%".equals(m.group(2))) r = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i >= 0 && i < args.length) r = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        return m.appendTail(sb).toString();
    }

    /** Every assets/<ns>/lang/en_us.json on the class path (folders and jars), read once. */
    private static final class Lang {
        static final Map<String, String> TABLE = new HashMap<>();

        static {
            try {
                for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    if ("jar".equals(uri.getScheme())) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                        }
                    }
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                        for (Path ns : namespaces) {
                            Path lang = ns.resolve("lang/en_us.json");
                            if (!Files.isRegularFile(lang)) continue;
                            try (Reader r = Files.newBufferedReader(lang)) {
                                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the lang files", e);
            }
        }
    }
}
