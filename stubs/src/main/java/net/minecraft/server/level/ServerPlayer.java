// Stand-in for the game host: a player on the server, with its game mode, permission and client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    /** The messages sent to this player, kept in order. */
    public final List<Component> messages = new ArrayList<>();
    /** The boss bars this player's client shows. */
    public final Set<ServerBossEvent> bossEvents = new HashSet<>();
    private int permissionLevel;
    private LocalPlayer client;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** The source a command typed by this player runs as. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }

    /**
     * Only records the message; Minecraft sends it to the player's client.
     */
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public LocalPlayer getClient() {
        return client;
    }

    public void setClient(LocalPlayer client) {
        this.client = client;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    /** Changes the game mode; creative and spectator players may fly, the others may not. */
    public boolean setGameMode(GameType gameType) {
        gameMode.changeGameModeForPlayer(gameType);
        boolean flight = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
        getAbilities().mayfly = flight;
        if (!flight) getAbilities().flying = false;
        getAbilities().instabuild = gameType == GameType.CREATIVE;
        onUpdateAbilities();
        return true;
    }

    @Override
    public void onUpdateAbilities() {
        if (client == null) return;
        Abilities abilities = client.getAbilities();
        abilities.mayfly = getAbilities().mayfly;
        abilities.flying = getAbilities().flying;
        abilities.instabuild = getAbilities().instabuild;
    }

    /** Moves the player into another dimension and posts PlayerChangedDimensionEvent. */
    public void changeDimension(ServerLevel destination) {
        ServerLevel from = serverLevel();
        from.removeEntity(this);
        unsetRemoved();
        destination.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
