// Stand-in for the game host: a boss bar on the server and the players who see it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) player.bossEvents.add(this);
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) player.bossEvents.remove(this);
    }

    public void removeAllPlayers() {
        for (ServerPlayer player : new ArrayList<>(players)) removePlayer(player);
    }

    /**
     * Returns the live, changeable set; Minecraft returns an unmodifiable view.
     */
    public Collection<ServerPlayer> getPlayers() {
        return players;
    }
}
