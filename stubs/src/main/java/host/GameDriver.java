// Stand-in for the game launcher and a player at the keyboard (host driver, not the real game).
package host;

import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.lwjgl.glfw.GLFW;

/** One player's actions; the local player's driver also owns the keyboard, mouse and screen. */
public class GameDriver {
    private ServerPlayer player;
    private final String name;
    private final boolean local;

    private GameDriver(String name, boolean local) {
        this.name = name;
        this.local = local;
    }

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        GameDriver game = boot(dir).join();
        ModLoading.loadedMods().forEach((id, version) -> System.out.println("mod " + id + " " + version));
        print("item", ForgeRegistries.ITEMS);
        print("menu", ForgeRegistries.MENU_TYPES);
        game.tick(5);
        game.saveFrame(dir.resolve("frame.png"));
        System.out.println("frame " + dir.resolve("frame.png"));
        System.exit(0);
    }

    private static void print(String kind, IForgeRegistry<?> registry) {
        for (ResourceLocation key : registry.getKeys())
            if (key.getNamespace().equals("air_staff")) System.out.println(kind + " " + key);
    }

    /** Starts the game in a folder; the returned driver is the local player "Dev", not yet joined. */
    public static GameDriver boot(Path gameDir) {
        Host.boot(gameDir);
        return new GameDriver("Dev", true);
    }

    public GameDriver join() {
        player = Host.join(name, local);
        return this;
    }

    /** Another player joins the same server; it has no client of its own (only a RemotePlayer on ours). */
    public GameDriver joinSecond(String otherName) {
        GameDriver other = new GameDriver(otherName, false);
        return other.join();
    }

    public ServerPlayer player() { return player; }

    /** This player's entity on the local client (LocalPlayer for ours, RemotePlayer for others). */
    public Player client() { return (Player) Host.clientEntity(player); }

    public boolean give(ItemStack stack) {
        boolean all = player.m_36356_(stack);
        Host.syncToClient(player);
        return all;
    }

    public GameDriver hold(ItemStack stack, InteractionHand hand) {
        player.setItemInHand(hand, stack);
        Host.syncToClient(player);
        return this;
    }

    /** Inventory slot 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand. */
    public GameDriver setSlot(int slot, ItemStack stack) {
        player.m_150109_().m_6836_(slot, stack);
        Host.syncToClient(player);
        return this;
    }

    public GameDriver select(int hotbarSlot) {
        player.m_150109_().selected = hotbarSlot;
        Host.syncToClient(player);
        return this;
    }

    public GameDriver sneak(boolean down) {
        player.crouching = down;
        if (client() != null) client().crouching = down;
        return this;
    }

    public GameDriver creative(boolean on) {
        player.creative = on;
        if (client() != null) client().creative = on;
        return this;
    }

    /** Right click with the item in hand: on our client first (its own copy), then on the server. Returns the server's result, or null when cancelled. */
    public InteractionResultHolder<ItemStack> use(InteractionHand hand) {
        Player cp = client();
        if (local && cp != null) Host.runOnClient(() -> useOn(cp, hand));
        InteractionResultHolder<ItemStack> result = useOn(player, hand);
        Host.syncToClient(player);
        return result;
    }

    private static InteractionResultHolder<ItemStack> useOn(Player p, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, hand))) return null;
        ItemStack stack = p.m_21120_(hand);
        if (stack.isEmpty()) return null;
        InteractionResultHolder<ItemStack> result = stack.getItem().m_7203_(p.m_9236_(), p, hand);
        if (result.getObject() != stack) p.setItemInHand(hand, result.getObject());
        return result;
    }

    /** Shift-click a slot of the server's open menu (changes go to the client menu). */
    public GameDriver shiftClick(int slot) {
        player.f_36096_.quickMove(slot, player);
        return this;
    }

    private static long window() { return Minecraft.m_91087_().m_91268_().m_85439_(); }

    public GameDriver pressKey(int glfwKey) { GLFW.press(window(), glfwKey); return this; }
    public GameDriver releaseKey(int glfwKey) { GLFW.release(window(), glfwKey); return this; }
    public GameDriver mouseMove(double x, double y) { GLFW.moveMouse(window(), x, y); return this; }
    public GameDriver scroll(double delta) { GLFW.scroll(window(), delta); return this; }
    public GameDriver mouseRelease(int button) { GLFW.releaseMouse(window(), button); return this; }

    /** Escape: the client closes its open screen (a menu screen also closes the server's menu). */
    public GameDriver closeScreen() {
        Host.runOnClient(() -> Minecraft.m_91087_().m_91152_(null));
        return this;
    }

    public GameDriver tick(int n) {
        for (int i = 0; i < n; i++) Host.tick();
        return this;
    }

    public GameDriver moveTo(double x, double y, double z) {
        player.setPos(x, y, z);
        if (client() != null) client().setPos(x, y, z);
        return this;
    }

    public GameDriver setRotation(float yaw, float pitch) {
        for (Player p : new Player[] {player, client()}) {
            if (p == null) continue;
            p.setYRot(yaw);
            p.setXRot(pitch);
        }
        return this;
    }

    /** Turns the eyes towards a point (yaw 0 looks to +z, pitch 90 down). */
    public GameDriver lookAt(double x, double y, double z) {
        double dx = x - player.getX(), dy = y - player.getEyePosition(1).y, dz = z - player.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        return setRotation(yaw, pitch);
    }

    public GameDriver die() {
        Host.die(player);
        return this;
    }

    public GameDriver respawn() {
        player = Host.respawn(player);
        return this;
    }

    public GameDriver logout() {
        Host.logout(player);
        player = null;
        return this;
    }

    public GameDriver login() { return join(); }

    public GameDriver saveFrame(Path file) throws IOException {
        Minecraft.m_91087_().writeFrame(file);
        return this;
    }
}
