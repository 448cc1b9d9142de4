// Stand-in for the game host: the client's copy of the level its player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel level) {
        super(level.dimension(), level.registryAccess());
    }

    @Override
    public boolean isClientSide() {
        return true;
    }
}
