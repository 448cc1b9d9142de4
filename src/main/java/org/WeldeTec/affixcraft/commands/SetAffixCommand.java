/*
 * Registers the operator-only /affixset command, which writes a rarity and an affix name onto the
 * item in the caller's main hand. Both words are stored exactly as typed, with no lookup in
 * AffixRegistry. The stored level and xp are left untouched, so an item keeps its progress when
 * its affix is swapped.
 */
package org.WeldeTec.affixcraft.commands;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class SetAffixCommand {

        @SubscribeEvent
        public static void registerCommand(RegisterCommandsEvent e) {
            e.getDispatcher().register(
                    Commands.literal("affixset").requires((s) -> s.hasPermission(4))
                            .then(Commands.argument("rarity", StringArgumentType.word())
                            .then(Commands.argument("name", StringArgumentType.word())
                            .executes((context) -> {
                                ServerPlayer player = context.getSource().getPlayerOrException();
                                ItemStack item = player.getMainHandItem().copy();
                                // Unlike /affixxp, an empty hand gets a message before returning
                                // 0.
                                if (item.isEmpty()) {
                                    player.sendSystemMessage(Component.literal("You must hold an item!"));
                                    return 0;
                                }

                                String rarity = StringArgumentType.getString(context, "rarity");
                                String name = StringArgumentType.getString(context, "name");

                                // CustomData.update edits a copy of the stack's custom tag and
                                // stores it back as a new component, so any other keys already
                                // present are kept.
                                CustomData.update(DataComponents.CUSTOM_DATA, item, tag -> {
                                    // AffixManager.checkUnbreakable matches the rarity
                                    // "transcendent" exactly, while checkAffixLevel ignores case,
                                    // so the letter case of the typed rarity matters only for the
                                    // first.
                                    tag.putString("affix", name);
                                    tag.putString("affix_rarity", rarity);
                                });

                                player.setItemInHand(InteractionHand.MAIN_HAND, item);
                                player.getInventory().setChanged();
                                // Broadcasting the menu pushes the changed stack to the client.
                                player.containerMenu.broadcastChanges();

                                player.sendSystemMessage(Component.literal("Affix set!"));
                                return 1;
                            })))
            );
        }
}
