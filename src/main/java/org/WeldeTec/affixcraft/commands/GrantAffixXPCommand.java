/*
 * Registers the operator-only /affixxp command, which rewrites the affix level and xp stored on
 * the item in the caller's main hand through AffixManager. The action word picks the mode. "add"
 * in any letter case adds to the stored values. Any other word zeroes them first and then adds, so
 * it acts as a set.
 */
package org.WeldeTec.affixcraft.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.WeldeTec.affixcraft.core.AffixManager;

@EventBusSubscriber
public class GrantAffixXPCommand {

        @SubscribeEvent
        public static void registerCommand(RegisterCommandsEvent e) {
            e.getDispatcher().register(
                    Commands.literal("affixxp").requires((s) -> s.hasPermission(4))
                            .then(Commands.argument("action", StringArgumentType.word())
                            .then(Commands.argument("level", IntegerArgumentType.integer(0))
                            .then(Commands.argument("xp", IntegerArgumentType.integer(0))
                            .executes((context) -> {
                                // Throws a command error when the source is not a player, such as
                                // the console.
                                ServerPlayer player = context.getSource().getPlayerOrException();
                                // Works on a copy that is written back below, so the hand slot is
                                // replaced as a whole.
                                ItemStack item = player.getMainHandItem().copy();
                                // An empty hand ends the command with result 0 and no message.
                                if (item.isEmpty()) return 0;

                                String action = StringArgumentType.getString(context, "action");
                                int level = IntegerArgumentType.getInteger(context, "level");
                                int xp = IntegerArgumentType.getInteger(context, "xp");

                                ItemStack updatedItem;
                                // For example "/affixxp add 0 50" adds 50 xp to the stored values.
                                // "/affixxp set 2 0" resets to level 0 and then grants 2 levels,
                                // leaving level 2 with 0 xp.
                                if (action.equalsIgnoreCase("add")) {
                                    updatedItem = AffixManager.grantXp(item, level, xp);
                                } else {
                                    updatedItem = AffixManager.setXp(item, level, xp);
                                }

                                player.setItemInHand(InteractionHand.MAIN_HAND, updatedItem);
                                // Marking the inventory changed and broadcasting the open menu
                                // sends the new stack to the client.
                                player.getInventory().setChanged();
                                player.containerMenu.broadcastChanges();

                                player.sendSystemMessage(Component.literal("Affix Xp Set/Granted"));
                                return 1;
                            }))))
            );
        }
}
