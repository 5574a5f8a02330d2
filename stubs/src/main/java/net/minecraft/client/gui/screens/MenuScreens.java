// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.MenuScreens (host stub, not the real game).
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    // Opens the registered screen for the client's current menu (already built and set by the network layer).
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int id, Component title) {
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (factory == null) {
            System.err.println("[MenuScreens] no screen registered for menu type " + type);
            return;
        }
        // The game's screen constructor builds a new menu from the type and id and sets it on the
        // player; here the player's current menu is reused and must carry that id.
        AbstractContainerMenu menu = mc.f_91074_.f_36096_;
        if (menu.containerId != id) {
            System.err.println("[MenuScreens] client menu " + menu.containerId + " does not match opened menu " + id);
            return;
        }
        mc.m_91152_(factory.create((T) menu, mc.f_91074_.m_150109_(), title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
