// Stand-in for the game host: the client's own player; it wears the server player's equipment
// but keeps its own attachment data, which changes only through messages from the server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;
    public final Connection connection = new Connection();

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString());
        this.serverPlayer = serverPlayer;
        // Shares the server player's inventory object; in the game the client keeps its own copy.
        this.inventory = serverPlayer.getInventory();
        setPos(serverPlayer.position());
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }

    /** The client's abilities come from the server; it sends none back in this host. */
    @Override
    public void onUpdateAbilities() {
    }
}
