/*
 * Client-only overlay that lists shadow step and photon cooldowns for the local player after the
 * hotbar layer draws, while no screen is open. A cooldown appears only if an item in the player's
 * slots carries that affix in its custom data; its remaining ticks come from the player's global
 * variables.
 */
package org.WeldeTec.affixcraft.events;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.WeldeTec.affixcraft.core.ModVariables;

@EventBusSubscriber(modid = "affixcraft", value = Dist.CLIENT)
public class OnGuiRender {

	@SubscribeEvent
	public static void onGuiRender(RenderGuiLayerEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();

		if (event.getName().equals(VanillaGuiLayers.HOTBAR) && mc.screen == null) {

			if (mc.player == null)
				return;
			ModVariables.GlobalVariables vars = mc.player.getData(ModVariables.GLOBAL_VARIABLES);
			// Keys are translated display names; a HashMap gives no fixed line order, and two
			// names translating alike would share one entry.
			Map<String, Integer> cooldowns = new HashMap<>();

			if(hasAffix("shadow_step", mc.player)) {
				cooldowns.put(Component.translatable("legendary.shadow_step.name").getString(), vars.ShadowStepCooldown);
			}

			if(hasAffix("photon", mc.player)) {
				cooldowns.put(Component.translatable("legendary.photon.name").getString(), vars.PhotonCooldown);
			}

			if(!cooldowns.isEmpty()) {
				drawCooldownOverlay(event.getGuiGraphics(), cooldowns);
			}
		}

	}

	private static void drawCooldownOverlay(GuiGraphics gui, Map<String, Integer> cooldowns) {
		Minecraft mc = Minecraft.getInstance();

		int x = 10;
		// The overlay starts 10 pixels from the left and a third of the way down the scaled
		// screen, with 12 pixels per line.
		int y = mc.getWindow().getGuiScaledHeight() / 3;
		gui.drawString(mc.font, Component.translatable("cooldowns"), x, y, 0xFFFF55);
		y += 12;

		for (Map.Entry<String, Integer> entry : cooldowns.entrySet()) {
			String name = entry.getKey();
			// Ticks become seconds at 20 per second, so 30 ticks show "1.5s" and 0 shows "Ready"
			// in green.
			double time = entry.getValue() / 20.0;

			String prefix = "- " + name + ": ";

			gui.drawString(mc.font, prefix, x, y, 0xFFFFFF, true);

			// The status is drawn right after the measured prefix so the two colors sit on one
			// line.
			int prefixWidth = mc.font.width(prefix);

			String statusText;
			int statusColor;

			if (time <= 0) {
				statusText = "Ready";
				statusColor = 0x55FF55;
			} else {
				statusText = String.format("%.1f", time) + "s";
				statusColor = 0xFFFF55;
			}

			gui.drawString(mc.font, statusText, x + prefixWidth, y, statusColor, true);

			y += 12;
		}
	}

	private static boolean hasAffix(String affix, Player player) {
		for (ItemStack item : player.getAllSlots()) {
			// Only the shared EMPTY instance is skipped by identity; other empty stacks fall
			// through and simply lack an affix tag.
			if (item == ItemStack.EMPTY)
				continue;
			CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
			if (tag.contains("affix") && tag.getString("affix").equals(affix)) {
				return true;
			}
		}
		return false;
	}
}
