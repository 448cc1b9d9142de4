// Stand-in for the game host: the open menu of a player, which sends its slot changes to the client.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    /**
     * The client's player shares the server player's inventory in this host, so there is no
     * change left to send.
     */
    public void broadcastChanges() {
    }
}
