// Stand-in for the game host: the GUI font, every character 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character counts 6 pixels here; the game font measures each glyph, so widths
        // differ.
        return text.length() * 6;
    }
}
