// Stand-in for the game host: the text colours the code names, with their legacy codes.
package net.minecraft;

public enum ChatFormatting {
    BLUE('9'), DARK_PURPLE('5'), GOLD('6'), RED('c'), AQUA('b'), WHITE('f');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
