/*
 * Checks the client cooldown overlay by rendering frames and comparing the recorded draw calls.
 * Cooldowns are set on the server player's attached variables and synced to the client. Each frame
 * is then expected to draw a "Cooldowns" header at (10, 80) and, at y 92, a white row label
 * followed by the value, placed just past the label's font width. The overlay draws nothing while
 * a screen is open, and nothing when no worn piece has a cooldown affix.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.ModVariables.GlobalVariables;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class CooldownOverlayTest {

    @Test
    void theOverlayShowsTheWornCooldownsWhileNoScreenIsOpen() {
        ModLoader.load(Dist.CLIENT);
        ServerPlayer player = new MinecraftServer().addPlayer("Steve");
        Minecraft mc = Minecraft.getInstance();
        player.setItemSlot(EquipmentSlot.CHEST, piece("shadow_step"));
        GlobalVariables vars = player.getData(ModVariables.GLOBAL_VARIABLES);

        // 40 ticks shows as "2.0s", at 20 ticks a second. Only the sync call carries the new value
        // to the client copy that the overlay reads.
        vars.ShadowStepCooldown = 40;
        vars.syncGlobalVariables(player);
        String row = "- Shadow Step: ";
        assertEquals(List.of(new Drawn("Cooldowns", 10, 80, 0xFFFF55), new Drawn(row, 10, 92, 0xFFFFFF),
                new Drawn("2.0s", 10 + mc.font.width(row), 92, 0xFFFF55)), mc.renderFrame().drawn);

        vars.ShadowStepCooldown = 0;
        vars.syncGlobalVariables(player);
        // At zero the value cell reads "Ready" in green instead of a time. The header and label
        // are unchanged, so only the third draw is checked.
        assertEquals(new Drawn("Ready", 10 + mc.font.width(row), 92, 0x55FF55), mc.renderFrame().drawn.get(2));

        // with a screen open, nothing
        mc.screen = new Screen(Component.literal("Inventory"));
        assertEquals(List.of(), mc.renderFrame().drawn);

        // with no cooldown affix worn, nothing
        mc.screen = null;
        // A chestplate with giant, which has no cooldown row, replaces the shadow_step one.
        player.setItemSlot(EquipmentSlot.CHEST, piece("giant"));
        assertEquals(List.of(), mc.renderFrame().drawn);
    }

    private static ItemStack piece(String affix) {
        // Pins the affix at level 10 with 0 xp on a diamond chestplate.
        return AffixManager.setAffix(new ItemStack(Items.DIAMOND_CHESTPLATE), new Affix(affix, AffixRarity.LEGENDARY, AffixType.ARMOR), 10, 0);
    }
}
