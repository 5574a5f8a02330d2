// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (host stub, not the real game).
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: translation keys resolved through the en_us lang files on the class path. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237113_(String text) { return literal(text); }
    static MutableComponent m_237115_(String key) { return translatable(key); }
    static MutableComponent m_237110_(String key, Object... args) { return translatable(key, args); }
}
