// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping (host stub, not the real game).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
        // Unlike Minecraft, which stores mappings in a map keyed by name so that a repeated name
        // replaces the earlier one, this stub's list keeps duplicates.
        ALL.add(this);
    }

    public InputConstants.Key getKey() { return key; }

    public boolean m_90857_() { return isDown; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90862_() { return key == InputConstants.UNKNOWN; }

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key == key) m.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL) if (m.key == key) m.isDown = down;
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL) {
            m.isDown = false;
            m.clickCount = 0;
        }
    }

    @Override
    public String toString() { return name + "(" + category + ", " + key + ")"; }
}
