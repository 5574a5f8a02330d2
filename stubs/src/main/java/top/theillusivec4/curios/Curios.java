// Stand-in for the Curios mod's entry class top.theillusivec4.curios.Curios (host stub, not the real mod).
package top.theillusivec4.curios;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.capability.CurioInventory;

@Mod(Curios.MODID)
public class Curios {
    public static final String MODID = "curios";
    private static final String TAGS = "data/curios/tags/items/";
    private static Map<String, Set<ResourceLocation>> slotTypes;

    public Curios() {
        MinecraftForge.EVENT_BUS.register(Curios.class);
    }

    @SubscribeEvent
    public static void attachEntitiesCapabilities(AttachCapabilitiesEvent<Entity> evt) {
        if (evt.getObject() instanceof Player player) {
            evt.addCapability(new ResourceLocation(MODID, "inventory"), new CurioInventory(player));
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem evt) {
        CuriosApi.getCuriosInventory(evt.getEntity()).ifPresent(inv -> {
            if (((CurioInventory) inv).equipFromUse(evt.getItemStack())) evt.setCanceled(true);
        });
    }

    /** Slot type id (tag file name) -> items its tag lists, merged over every tag file on the class path. */
    public static synchronized Map<String, Set<ResourceLocation>> slotTypes() {
        if (slotTypes != null) return slotTypes;
        slotTypes = new TreeMap<>();
        try {
            Enumeration<URL> dirs = Curios.class.getClassLoader().getResources(TAGS);
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                if (dir.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile();
                    for (JarEntry e : Collections.list(jar.entries())) {
                        String rest = e.getName().startsWith(TAGS) ? e.getName().substring(TAGS.length()) : "";
                        if (rest.endsWith(".json") && !rest.contains("/")) {
                            try (InputStream in = jar.getInputStream(e)) { readTag(rest, new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
                        }
                    }
                } else {
                    try (var files = Files.list(Path.of(dir.toURI()))) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String name = f.getFileName().toString();
                            if (name.endsWith(".json")) readTag(name, Files.readString(f));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("reading Curios slot tags", e);
        }
        return slotTypes;
    }

    private static void readTag(String fileName, String json) {
        JsonObject tag = JsonParser.parseString(json).getAsJsonObject();
        Set<ResourceLocation> items = slotTypes.computeIfAbsent(fileName.substring(0, fileName.length() - 5), k -> new HashSet<>());
        // Replace clears what earlier files on the class path gave, so the result follows class
        // path order, not data pack order as in Minecraft's tag loading.
        if (tag.has("replace") && tag.get("replace").getAsBoolean()) items.clear();
        for (JsonElement v : tag.getAsJsonArray("values")) {
            String id = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
            // Entries naming another tag (starting with #) are dropped here, while Minecraft's tag
            // loader adds that tag's items.
            if (!id.startsWith("#")) items.add(new ResourceLocation(id));
        }
    }
}
