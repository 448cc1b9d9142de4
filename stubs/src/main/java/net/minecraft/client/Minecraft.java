// Stand-in for the game host: the client, its player, open screen, font and window; a frame posts
// RenderGuiLayerEvent.Post for each GUI layer.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Window window = new Window();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** Joins the server as that player: a client level and a client player of its own. */
    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
        serverPlayer.setClient(player);
        serverPlayer.onUpdateAbilities();
    }

    public void disconnect() {
        player = null;
        level = null;
        screen = null;
    }

    /** Draws one frame of the GUI layers and returns what was drawn. */
    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics();
        for (ResourceLocation layer : VanillaGuiLayers.LAYERS) {
            // Only Post is posted here, and nothing is drawn; NeoForge posts Pre before each layer
            // and Post after it.
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics));
        }
        return graphics;
    }
}
