// Stand-in for the game host: the game window, at a fixed GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed at 240 in this stub; the real window derives it from its size and GUI scale.
     */
    public int getGuiScaledHeight() {
        return 240;
    }
}
