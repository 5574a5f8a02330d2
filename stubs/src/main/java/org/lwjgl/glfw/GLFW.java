// Stand-in for LWJGL's org.lwjgl.glfw.GLFW (host stub): per-window key, button and cursor state, fed by the host driver.
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.InputConstants;
import host.Host;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class GLFW {
    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0, GLFW_MOUSE_BUTTON_RIGHT = 1, GLFW_MOUSE_BUTTON_MIDDLE = 2;
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_TAB = 258, GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_A = 65, GLFW_KEY_B = 66, GLFW_KEY_C = 67, GLFW_KEY_D = 68, GLFW_KEY_E = 69,
            GLFW_KEY_F = 70, GLFW_KEY_G = 71, GLFW_KEY_H = 72, GLFW_KEY_I = 73, GLFW_KEY_J = 74, GLFW_KEY_K = 75,
            GLFW_KEY_L = 76, GLFW_KEY_M = 77, GLFW_KEY_N = 78, GLFW_KEY_O = 79, GLFW_KEY_P = 80, GLFW_KEY_Q = 81,
            GLFW_KEY_R = 82, GLFW_KEY_S = 83, GLFW_KEY_T = 84, GLFW_KEY_U = 85, GLFW_KEY_V = 86, GLFW_KEY_W = 87,
            GLFW_KEY_X = 88, GLFW_KEY_Y = 89, GLFW_KEY_Z = 90;

    private static final Map<Long, Map<Integer, Integer>> keys = new HashMap<>(), buttons = new HashMap<>();
    private static final Map<Long, double[]> cursors = new HashMap<>();

    private GLFW() {}

    /**
     * Unlike LWJGL, which reads a real window, key and button state here comes only from the host
     * calls below, and a window or key never reported reads as GLFW_RELEASE.
     */
    public static int glfwGetKey(long window, int key) {
        return keys.getOrDefault(window, Map.of()).getOrDefault(key, GLFW_RELEASE);
    }

    public static int glfwGetMouseButton(long window, int button) {
        return buttons.getOrDefault(window, Map.of()).getOrDefault(button, GLFW_RELEASE);
    }

    /**
     * The position is the last one moveMouse stored, or 0, 0 before any, not a real cursor.
     */
    public static void glfwGetCursorPos(long window, double[] x, double[] y) {
        double[] pos = cursor(window);
        x[0] = pos[0];
        y[0] = pos[1];
    }

    // Host side: a key goes down. Key mappings see presses only while no screen is open (as in the game).
    public static void press(long window, int key) {
        keys.computeIfAbsent(window, w -> new HashMap<>()).put(key, GLFW_PRESS);
        down(InputConstants.Type.KEYSYM.getOrCreate(key));
    }

    public static void release(long window, int key) {
        keys.computeIfAbsent(window, w -> new HashMap<>()).put(key, GLFW_RELEASE);
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(key), false);
    }

    public static void releaseMouse(long window, int button) {
        buttons.computeIfAbsent(window, w -> new HashMap<>()).put(button, GLFW_RELEASE);
        KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), false);
        double[] pos = cursor(window);
        toScreen(s -> s.m_6348_(pos[0], pos[1], button));
    }

    public static void moveMouse(long window, double x, double y) {
        double[] pos = cursor(window);
        pos[0] = x;
        pos[1] = y;
        toScreen(s -> s.m_94757_(x, y));
    }

    public static void scroll(long window, double delta) {
        double[] pos = cursor(window);
        toScreen(s -> s.m_6050_(pos[0], pos[1], delta));
    }

    private static double[] cursor(long window) {
        return cursors.computeIfAbsent(window, w -> new double[2]);
    }

    private static void down(InputConstants.Key key) {
        if (Minecraft.m_91087_().f_91080_ != null) return;
        KeyMapping.click(key);
        KeyMapping.set(key, true);
    }

    private static void toScreen(java.util.function.Consumer<Screen> action) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) Host.runOnClient(() -> action.accept(screen));
    }
}
