// Stand-in for Minecraft 1.20.1's integrated server and client glue (MinecraftServer, PlayerList, client tick) (host stub, not the real game).
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.CuriosApi;

public final class Host {
    public static Path gameDir;
    public static ServerLevel serverLevel;
    public static final List<ServerPlayer> players = new ArrayList<>();
    public static final Deque<Runnable> serverWork = new ArrayDeque<>(), clientWork = new ArrayDeque<>();
    private static ServerPlayer local;
    private static boolean client;

    private Host() {}

    /** Fresh levels in the game folder, then the mods (constructed once per JVM; configs read from this folder). */
    public static void boot(Path dir) {
        gameDir = dir;
        try {
            Files.createDirectories(dir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.clear();
        serverWork.clear();
        clientWork.clear();
        local = null;
        serverLevel = new ServerLevel();
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91080_ = null;
        mc.f_91074_ = null;
        mc.f_91073_ = new ClientLevel();
        ModLoading.loadMods(dir);
    }

    public static ServerPlayer localPlayer() { return local; }

    public static LocalPlayer clientOf(ServerPlayer player) {
        return player != null && player == local ? Minecraft.m_91087_().f_91074_ : null;
    }

    /** The client level's copy of a server entity (same id), or null. */
    public static Entity clientEntity(Entity server) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level == null ? null : level.m_6815_(server.m_19879_());
    }

    public static boolean onClient() { return client; }

    public static void runOnClient(Runnable action) {
        boolean was = client;
        client = true;
        try {
            action.run();
        } finally {
            client = was;
        }
    }

    public static void tick() {
        serverTick();
        clientTick();
    }

    /**
     * Only player ticks get events here. There is no ServerTickEvent or LevelTickEvent, which
     * Forge posts around each server tick and each level tick.
     */
    public static void serverTick() {
        runQueued(serverWork);
        for (ServerPlayer p : List.copyOf(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        for (Entity e : List.copyOf(serverLevel.entities())) if (!(e instanceof Player) && !e.isRemoved()) e.tick();
        for (ServerPlayer p : List.copyOf(players)) if (p.f_36096_ != p.f_36095_ && !p.f_36096_.m_6875_(p)) p.closeContainer();
        for (ServerPlayer p : players) syncToClient(p);
        serverLevel.tickTime();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) mc.f_91073_.tickTime();
    }

    public static void clientTick() {
        runOnClient(() -> {
            Minecraft mc = Minecraft.m_91087_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            runQueued(clientWork);
            mc.tickInput();
            if (mc.f_91073_ != null) for (Entity e : List.copyOf(mc.f_91073_.entities())) e.tick();
            LocalPlayer lp = mc.f_91074_;
            ServerPlayer sp = local;
            // The client moves its own player; the server takes the position (a move packet).
            if (lp != null && sp != null)
                serverWork.add(() -> { sp.setPos(lp.getX(), lp.getY(), lp.getZ()); sp.setYRot(lp.getYRot()); sp.setXRot(lp.getXRot()); });
            mc.tickScreen();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    private static void runQueued(Deque<Runnable> queue) {
        for (int n = queue.size(); n > 0 && !queue.isEmpty(); n--) queue.poll().run();
    }

    /** Copies a player's inventory, selected slot, sneaking and curios to its client entity, replacing only differing stacks. */
    public static void syncToClient(ServerPlayer sp) {
        if (!(clientEntity(sp) instanceof Player cp)) return;
        Inventory from = sp.m_150109_(), to = cp.m_150109_();
        for (int i = 0; i < from.getContainerSize(); i++)
            if (!ItemStack.matches(from.m_8020_(i), to.m_8020_(i))) to.m_6836_(i, from.m_8020_(i).copy());
        to.selected = from.selected;
        CuriosApi.getCuriosInventory(sp).ifPresent(s -> CuriosApi.getCuriosInventory(cp).ifPresent(c -> {
            IItemHandlerModifiable a = s.getEquippedCurios(), b = c.getEquippedCurios();
            for (int i = 0; i < a.getSlots(); i++)
                if (!ItemStack.matches(a.getStackInSlot(i), b.getStackInSlot(i))) b.setStackInSlot(i, a.getStackInSlot(i).copy());
        }));
    }

    /** A player joins: server entity (loaded from its save if any), its client copy with the same id, then PlayerLoggedInEvent. */
    public static ServerPlayer join(String name, boolean isLocal) {
        ServerPlayer sp = new ServerPlayer(serverLevel, name);
        Path save = saveFile(name);
        try {
            if (Files.exists(save)) sp.load(NbtIo.readCompressed(save.toFile()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        serverLevel.addFreshEntity(sp);
        players.add(sp);
        if (isLocal) local = sp;
        addClientCopy(sp, isLocal);
        syncToClient(sp);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return sp;
    }

    private static void addClientCopy(ServerPlayer sp, boolean isLocal) {
        runOnClient(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Player cp;
            if (isLocal) cp = mc.f_91074_ = new LocalPlayer(mc.f_91073_, sp.getScoreboardName(), sp.m_19879_());
            else cp = new RemotePlayer(mc.f_91073_, sp.getScoreboardName(), sp.m_19879_());
            cp.setPos(sp.getX(), sp.getY(), sp.getZ());
            cp.setYRot(sp.getYRot());
            cp.setXRot(sp.getXRot());
            cp.crouching = sp.crouching;
            cp.creative = sp.creative;
            mc.f_91073_.addFreshEntity(cp);
        });
    }

    private static void removeClientCopy(ServerPlayer sp) {
        Entity cp = clientEntity(sp);
        if (cp == null) return;
        runOnClient(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (cp == mc.f_91074_) {
                mc.m_91152_(null);
                mc.f_91074_ = null;
            }
            cp.discard();
        });
    }

    /**
     * Save files are named after the player's scoreboard name, whereas the game names playerdata
     * files by the player's UUID.
     */
    public static Path saveFile(String name) {
        return gameDir.resolve("playerdata").resolve(name + ".dat");
    }

    public static void save(ServerPlayer sp) {
        try {
            Files.createDirectories(saveFile(sp.getScoreboardName()).getParent());
            NbtIo.writeCompressed(sp.saveWithoutId(new CompoundTag()), saveFile(sp.getScoreboardName()).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A player leaves: its menu closes, it is saved, and it leaves both levels. */
    public static void logout(ServerPlayer sp) {
        // No PlayerLoggedOutEvent is posted here, unlike Forge, which posts it when a player
        // leaves the server.
        if (sp.f_36096_ != sp.f_36095_) sp.closeContainer();
        save(sp);
        players.remove(sp);
        removeClientCopy(sp);
        sp.discard();
        if (sp == local) {
            local = null;
            clientWork.clear();
        }
    }

    /** Death: health 0, the open menu closes, the inventory and curios drop into the world. */
    public static void die(ServerPlayer sp) {
        // No LivingDeathEvent or LivingDropsEvent is posted, and the keepInventory game rule is
        // never checked, so every slot and curio drops. Forge posts both events, and the game
        // keeps the inventory when that rule is on.
        if (sp.f_36096_ != sp.f_36095_) sp.closeContainer();
        sp.setHealth(0);
        Inventory inv = sp.m_150109_();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            sp.m_36176_(inv.m_8020_(i), true);
            inv.m_6836_(i, ItemStack.EMPTY);
        }
        CuriosApi.getCuriosInventory(sp).ifPresent(c -> {
            IItemHandlerModifiable slots = c.getEquippedCurios();
            for (int i = 0; i < slots.getSlots(); i++) {
                sp.m_36176_(slots.getStackInSlot(i), true);
                slots.setStackInSlot(i, ItemStack.EMPTY);
            }
        });
        if (clientEntity(sp) instanceof Player cp) runOnClient(() -> cp.setHealth(0));
    }

    /** Respawn: a new ServerPlayer with the same name and id; Clone(new, old) after the old one's caps go invalid. */
    public static ServerPlayer respawn(ServerPlayer old) {
        // Only Clone is posted here. Forge also posts PlayerRespawnEvent once the new player is in
        // the level.
        boolean isLocal = old == local;
        players.remove(old);
        old.discard();
        ServerPlayer sp = new ServerPlayer(serverLevel, old.getScoreboardName());
        sp.setId(old.m_19879_());
        sp.creative = old.creative;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(sp, old));
        serverLevel.addFreshEntity(sp);
        players.add(sp);
        if (isLocal) local = sp;
        removeClientCopy(old);
        addClientCopy(sp, isLocal);
        syncToClient(sp);
        return sp;
    }
}
