// Stand-in for FML's mod loading (mods.toml discovery, @Mod construction, event subscribers, lifecycle events, configs) (host stub, not the real game).
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoading {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    /** One class-path root holding a mods.toml: its mods (in file order), @Mod classes and subscriber classes. */
    private record Root(List<String> modIds, List<String> modClasses, List<String> subscribers) {}

    private record ModInfo(String id, String version, Root root) {}

    private static final Map<String, String> LOADED = new LinkedHashMap<>();
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    /** Mandatory dependency -> the first mod that requires it. */
    private static final Map<String, String> REQUIRED = new LinkedHashMap<>();
    /** Mod -> the mods constructed before it: its dependencies, and mods that asked to come before it (ordering BEFORE). */
    private static final Map<String, List<String>> AFTER = new HashMap<>();
    private static String activeModId;
    private static IEventBus activeModBus;

    /** Loaded mod ids and versions, in load order. */
    public static Map<String, String> loadedMods() {
        return Collections.unmodifiableMap(LOADED);
    }

    public static String activeModId() {
        return activeModId;
    }

    public static IEventBus activeModBus() {
        return activeModBus;
    }

    public static void trackConfig(ModConfig config) {
        CONFIGS.add(config);
    }

    /** Loads the mods once per JVM; every call (re)loads the registered configs from gameDir/config. */
    public static void loadMods(Path gameDir) {
        try {
            if (LOADED.isEmpty()) construct(discover());
            // Every registered config, whatever its type, is read from gameDir/config on each
            // boot. FML reads SERVER configs from the world's serverconfig folder when a server
            // starts.
            for (ModConfig config : CONFIGS) config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, ModInfo> discover() throws IOException {
        Map<String, ModInfo> mods = new LinkedHashMap<>();
        ClassLoader loader = ModLoading.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            CommentedConfig toml = new TomlParser().parse(url);
            Path path = url.getProtocol().equals("jar")
                    ? Path.of(URI.create(((JarURLConnection) url.openConnection()).getJarFileURL().toString()))
                    : Path.of(URI.create(url.toString())).getParent().getParent();
            try (FileSystem jar = Files.isDirectory(path) ? null : FileSystems.newFileSystem(path)) {
                Path base = jar == null ? path : jar.getPath("/");
                Root root = scan(base);
                for (Config mod : toml.<List<Config>>get("mods")) {
                    String id = mod.get("modId");
                    String version = mod.getOrElse("version", "1");
                    if (version.equals("${file.jarVersion}")) version = jarVersion(base);
                    for (Config dep : toml.<List<Config>>getOrElse(List.of("dependencies", id), List.of())) {
                        String depId = dep.get("modId");
                        if (dep.<String>getOrElse("ordering", "NONE").equals("BEFORE")) AFTER.computeIfAbsent(depId, k -> new ArrayList<>()).add(id);
                        else AFTER.computeIfAbsent(id, k -> new ArrayList<>()).add(depId);
                        if (dep.<Boolean>getOrElse("mandatory", false)) REQUIRED.putIfAbsent(depId, id);
                    }
                    root.modIds.add(id);
                    mods.put(id, new ModInfo(id, version, root));
                }
            }
        }
        REQUIRED.forEach((dep, by) -> {
            if (!mods.containsKey(dep) && !dep.equals("forge") && !dep.equals("minecraft"))
                throw new IllegalStateException("Mod " + by + " requires mod " + dep + ", which is not present");
        });
        return mods;
    }

    private static String jarVersion(Path base) throws IOException {
        Path mf = base.resolve("META-INF/MANIFEST.MF");
        if (!Files.exists(mf)) return "0.0NONE";
        try (InputStream in = Files.newInputStream(mf)) {
            String v = new Manifest(in).getMainAttributes().getValue("Implementation-Version");
            return v == null ? "0.0NONE" : v;
        }
    }

    /** Reads the annotations of every class under base with ASM, without loading any class; mixin classes are left out. */
    private static Root scan(Path base) throws IOException {
        Root root = new Root(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                String name = reader.getClassName().replace('/', '.');
                Set<String> annotations = new HashSet<>();
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        annotations.add(descriptor);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (name.contains(".mixin.") || annotations.contains(MIXIN)) continue;
                if (annotations.contains(MOD)) root.modClasses.add(name);
                if (annotations.contains(SUBSCRIBER)) root.subscribers.add(name);
            }
        }
        return root;
    }

    private static void order(ModInfo mod, Map<String, ModInfo> mods, List<ModInfo> out, Set<String> visiting) {
        if (out.contains(mod)) return;
        if (!visiting.add(mod.id)) throw new IllegalStateException("Mod dependency cycle through " + mod.id);
        for (String dep : AFTER.getOrDefault(mod.id, List.of())) if (mods.containsKey(dep)) order(mods.get(dep), mods, out, visiting);
        out.add(mod);
    }

    private static void construct(Map<String, ModInfo> mods) {
        List<ModInfo> ordered = new ArrayList<>();
        for (ModInfo mod : mods.values()) order(mod, mods, ordered, new HashSet<>());
        ClassLoader loader = ModLoading.class.getClassLoader();
        for (ModInfo mod : ordered) {
            IEventBus bus = new EventBus();
            BUSES.put(mod.id, bus);
            setActive(mod.id);
            try {
                modClass(mod, loader).getDeclaredConstructor().newInstance();
                for (String name : mod.root.subscribers) {
                    Class<?> cls = Class.forName(name, false, loader);
                    Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                    String owner = sub.modid().isEmpty() ? mod.root.modIds.get(0) : sub.modid();
                    if (owner.equals(mod.id) && Arrays.asList(sub.value()).contains(Dist.CLIENT))
                        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(cls);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mod " + mod.id + " failed to construct", e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
            }
            LOADED.put(mod.id, mod.version);
        }
        // Only registry, capability, key-mapping and common-setup events are posted.
        // FMLClientSetupEvent, InterModEnqueueEvent, InterModProcessEvent and
        // FMLLoadCompleteEvent, which FML posts to mod buses during loading, are never posted.
        for (var registry : RegisterEvent.REGISTRIES) postEach(() -> new RegisterEvent(registry));
        postEach(RegisterCapabilitiesEvent::new);
        postEach(() -> new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        List<Runnable> work = new ArrayList<>();
        postEach(() -> new FMLCommonSetupEvent(work));
        work.forEach(Runnable::run);
        setActive(null);
    }

    private static Class<?> modClass(ModInfo mod, ClassLoader loader) throws ClassNotFoundException {
        for (String name : mod.root.modClasses) {
            Class<?> cls = Class.forName(name, false, loader);
            if (cls.getAnnotation(Mod.class).value().equals(mod.id)) return Class.forName(name, true, loader);
        }
        throw new ClassNotFoundException("No @Mod(\"" + mod.id + "\") class next to its mods.toml");
    }

    private static void postEach(Supplier<Event> event) {
        BUSES.forEach((id, bus) -> {
            setActive(id);
            bus.post(event.get());
        });
    }

    private static void setActive(String modId) {
        activeModId = modId;
        activeModBus = modId == null ? null : BUSES.get(modId);
    }
}
