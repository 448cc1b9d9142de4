package org.WeldeTec.affixcraft.example;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Starts the stand-in host with the mod, lets a player holding a diamond sword join, runs one tick
 * and prints the affix rolled onto the sword and its tooltip.
 */
public class Example {
    public static void main(String[] args) {
        // The mod is loaded before the server is made, so its registers and affix pools are filled
        // by the time the player joins.
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.addPlayer("Steve");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));

        // The affix is rolled during a level tick, not when the item is put in the hand. Without
        // this tick the sword has no custom data, and get returns null.
        server.overworld().tick();

        ItemStack sword = player.getMainHandItem();
        System.out.println("Affix on the sword: " + sword.get(DataComponents.CUSTOM_DATA).copyTag());
        System.out.println("Its tooltip:");
        for (Component line : sword.getTooltipLines(player)) {
            // Drops the colour codes, which a terminal cannot show.
            System.out.println("  " + line.getString().replaceAll("\u00a7.", ""));
        }
    }
}
