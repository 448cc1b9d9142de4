// Stand-in for the game host: an open GUI screen, such as the inventory.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    /**
     * The title is ignored here; the game's Screen keeps it as its title.
     */
    public Screen(Component title) {
    }
}
