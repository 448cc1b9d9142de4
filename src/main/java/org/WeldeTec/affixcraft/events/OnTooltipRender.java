/*
 * Extends item tooltips from the stack's custom data. When an affix level is stored, it appends a
 * block in the rarity's color with the affix name and level, the description after the registered
 * affix formats it, progress toward the next level or the cap, and the rarity name. For any stack
 * with custom data it then checks each known prefix and, on a match, puts the prefix name before
 * the title and adds its description.
 */
package org.WeldeTec.affixcraft.events;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.PrefixManager;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;

@EventBusSubscriber(modid = "affixcraft")
public class OnTooltipRender {

	@SubscribeEvent
	public static void onToolTipRender(ItemTooltipEvent event) {
		ItemStack item = event.getItemStack();
		if (item.has(DataComponents.CUSTOM_DATA)) {
			CompoundTag customData = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
			if (customData.contains("affix_level")) {
				String name = customData.getString("affix");
				// Missing or unknown rarity text falls back to COMMON, so the stack still renders.
				AffixRarity rarity = AffixRarity.fromString(customData.getString("affix_rarity"));
				int lvl = customData.getInt("affix_level");
				int xp = customData.getInt("affix_xp");

				int maxLevel = rarity.getMaxLevel();
				int maxXp = AffixManager.getMaxXp(lvl);

				// Type is left null because only the name and rarity feed the translation keys.
				Affix affix = new Affix(name, rarity, null);

				ChatFormatting color = getAffixColor(rarity);

				MutableComponent displayName = affix.translatedName();

				MutableComponent description = affix.translatedDescription();

				// Splitting on newlines makes each description line its own tooltip entry.
				String[] desc = modifyDescription(description.getString(), name, rarity, lvl).split("\n");

				MutableComponent displayRarity = Component.translatable(rarity.getID());

				event.getToolTip().add(Component.empty());

				event.getToolTip().add(displayName.withStyle(color).append(Component.literal(" §7[Lvl " + lvl + "]:")));
				event.getToolTip().add(Component.literal("§7§l------------------------------"));
				for (String str : desc) {
					event.getToolTip().add(Component.literal(str));
				}
				event.getToolTip().add(Component.literal("§7§l------------------------------"));
				// With RARE's cap of 20, level 20 shows max level, level 19 shows progress to max,
				// and level 5 shows progress to level 6; TRANSCENDENT's -1 always lands in the
				// last branch.
				if (lvl >= maxLevel && maxLevel != -1) {
					event.getToolTip().add(Component.translatable("max_level"));
				}
				else if(lvl + 1 >= maxLevel && maxLevel != -1) {
					event.getToolTip().add(
							Component.translatable("progress_to_max_level").append(
									Component.literal(
											": §e" + xp + "§7/§e" + maxXp
									)
							)
					);
				}
				else {
					event.getToolTip().add(
							Component.translatable("progress_to_level").append(
									Component.literal(
											"§7" + (lvl + 1) + ": §e" + xp + "§7/§e" + maxXp
									)
					));
				}
				event.getToolTip().add(Component.literal("§7§l------------------------------"));
				event.getToolTip().add(displayRarity.withStyle(color));
			}
			// This spacer is added for every stack with custom data, affixed or not.
			event.getToolTip().add(Component.empty());
			for (String name : PrefixManager.PREFIXES) {
				addPrefix(event, customData, name);
			}
		}
	}

	public static ChatFormatting getAffixColor(AffixRarity rarity) {
		return switch (rarity) {
			case COMMON -> ChatFormatting.WHITE;
			case RARE -> ChatFormatting.BLUE;
			case EPIC -> ChatFormatting.DARK_PURPLE;
			case LEGENDARY -> ChatFormatting.GOLD;
			case MYTHIC -> ChatFormatting.RED;
			case TRANSCENDENT -> ChatFormatting.AQUA;
		};
	}

	public static String modifyDescription(String description, String name, AffixRarity rarity, int level) {

		// Registry keys use the same form as the translation prefix, so LEGENDARY with "photon"
		// gives "legendary.photon"; an unregistered affix keeps the raw translated text.
		String key = rarity.getID() + "." + name;

		AffixInterface effect = AffixRegistry.REGISTRY.get(key);

		if (effect != null) {
			return effect.formatTooltip(description, level);
		}

		return description;
	}

	private static void addPrefix(ItemTooltipEvent event, CompoundTag customData, String prefix) {
		String prefixUpper = prefix.toUpperCase();
		String prefixLower = prefix.toLowerCase();
		// Stored prefixes are matched in uppercase while translation keys use lowercase, so listed
		// and stored names may differ only in case.
		if (customData.contains("prefix") && customData.getString("prefix").equals(prefixUpper)) {
			if (!event.getToolTip().isEmpty()) {
				// Index 0 is the item's name line, so the translated prefix is placed in front of
				// the item name.
				Component originalTitle = event.getToolTip().get(0);
				MutableComponent combinedTitle = Component.translatable("prefix." + prefixLower).append(originalTitle);
				event.getToolTip().set(0, combinedTitle);
				String[] prefixDescription = Component.translatable("prefix." + prefixLower + ".description").getString().split("\n");
				for(String str : prefixDescription) {
					event.getToolTip().add(Component.literal(str));
				}
				event.getToolTip().add(Component.empty());
			}
		}
	}

}
