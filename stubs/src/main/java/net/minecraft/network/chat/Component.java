// Stand-in for the game host: a piece of chat text.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translated where it is a translation key. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
