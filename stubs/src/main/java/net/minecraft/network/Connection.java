// Stand-in for the game host: the client's connection to the server.
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Connection {
    /** Closes the connection: the client leaves the server. */
    public void disconnect(Component reason) {
        Minecraft.getInstance().disconnect();
    }
}
