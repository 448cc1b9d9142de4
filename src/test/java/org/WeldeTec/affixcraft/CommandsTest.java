/*
 * Tests the affixset and affixxp commands by running them through the server's command dispatcher
 * as two players, each holding a diamond sword: an operator at permission level 4 and a guest left
 * at the default level. Results are read back from the held stack's custom-data tag and from the
 * last chat message the player received. Guest runs check that a player without permission gets a
 * syntax error and that their sword gains no custom data.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private ServerPlayer operator;
    private ServerPlayer guest;

    /**
     * A fresh server and both players are built before every test, so a level or affix written in
     * one test never carries into the next.
     */
    @BeforeEach
    void start() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        dispatcher = server.getCommands().getDispatcher();
        operator = server.addPlayer("Op");
        // Level 4 is the highest vanilla permission level. The guest keeps the default, so
        // commands that require permission are not visible to it, and the dispatcher fails to
        // parse them.
        operator.setPermissionLevel(4);
        operator.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        guest = server.addPlayer("Guest");
        guest.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
    }

    /**
     * Returns the command's own integer result: 1 on success and 0 when the command refuses, as
     * with an empty hand. Parse and permission failures throw CommandSyntaxException instead of
     * returning.
     */
    private int run(ServerPlayer player, String command) throws CommandSyntaxException {
        return dispatcher.execute(command, player.createCommandSourceStack());
    }

    /**
     * get returns null when the stack has no CUSTOM_DATA, and copyTag then throws, so only call
     * this after a command has written to the held item.
     */
    private CompoundTag heldTag(ServerPlayer player) {
        return player.getMainHandItem().get(DataComponents.CUSTOM_DATA).copyTag();
    }

    private String lastMessage(ServerPlayer player) {
        // getLast throws if the player has received no message yet.
        return player.messages.getLast().getString();
    }

    @Test
    void affixsetWritesTheAffixOntoTheHeldItem() throws CommandSyntaxException {
        // The rarity comes before the affix id; they are stored under "affix_rarity" and "affix"
        // respectively.
        assertEquals(1, run(operator, "affixset legendary blood_thirsty"));
        assertEquals("blood_thirsty", heldTag(operator).getString("affix"));
        assertEquals("legendary", heldTag(operator).getString("affix_rarity"));
        assertEquals("Affix set!", lastMessage(operator));

        // With an empty hand the command returns 0 and sends a message rather than throwing.
        operator.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(0, run(operator, "affixset legendary blood_thirsty"));
        assertEquals("You must hold an item!", lastMessage(operator));

        // The guest cannot even parse the command, so its sword keeps no custom data at all.
        assertThrows(CommandSyntaxException.class, () -> run(guest, "affixset legendary blood_thirsty"));
        assertNull(guest.getMainHandItem().get(DataComponents.CUSTOM_DATA));
    }

    @Test
    void affixxpAddsOrSetsLevelAndXpUpToTheRarityCap() throws CommandSyntaxException {
        run(operator, "affixset legendary blood_thirsty");
        // Level 0 + 2, then 150 xp: 102 spent on level 2, 48 left at level 3.
        assertEquals(1, run(operator, "affixxp add 2 150"));
        assertEquals(3, heldTag(operator).getInt("affix_level"));
        assertEquals(48, heldTag(operator).getInt("affix_xp"));
        assertEquals("Affix Xp Set/Granted", lastMessage(operator));

        // From 0: 98 spent on level 0, 100 on level 1, 52 left at level 2.
        assertEquals(1, run(operator, "affixxp set 0 250"));
        assertEquals(2, heldTag(operator).getInt("affix_level"));
        assertEquals(52, heldTag(operator).getInt("affix_xp"));

        // Adding 500 levels stops at 100, the cap for a legendary affix. The xp costs in the
        // comments above grow by 2 a level (98, 100, 102).
        assertEquals(1, run(operator, "affixxp add 500 0"));
        assertEquals(100, heldTag(operator).getInt("affix_level"));

        // A negative level fails at parse time, so the stored level stays at 100.
        assertThrows(CommandSyntaxException.class, () -> run(operator, "affixxp add -1 0"));
        assertEquals(100, heldTag(operator).getInt("affix_level"));

        operator.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(0, run(operator, "affixxp add 1 0"));

        assertThrows(CommandSyntaxException.class, () -> run(guest, "affixxp add 1 0"));
        assertNull(guest.getMainHandItem().get(DataComponents.CUSTOM_DATA));
    }
}
