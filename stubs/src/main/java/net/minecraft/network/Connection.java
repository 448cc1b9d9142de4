// Stand-in for the game host: the client's connection to the server.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
    private Component disconnectReason;

    public void disconnect(Component reason) {
        disconnectReason = reason;
    }

    /** Why the connection was closed, null while it is open. */
    public Component getDisconnectReason() {
        return disconnectReason;
    }
}
