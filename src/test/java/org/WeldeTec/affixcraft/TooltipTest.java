/*
 * Checks the tooltip lines an affixed diamond sword gives a player. Before each test the mod is
 * loaded and a fresh server supplies the player; tooltip applies an affix at a given level and xp
 * through AffixManager.setAffix and reads the item's lines. One test pins the whole layout for a
 * prefixed legendary sword, then scans every registered affix for leftover keys or placeholders;
 * the other reads the progress line, which progressLine picks by its fixed place near the end.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TooltipTest {
    /**
     * The bold grey dashed line that separates tooltip sections; it appears three times in the
     * full layout.
     */
    private static final String RULE = "§7§l------------------------------";
    private ServerPlayer player;

    @BeforeEach
    void start() {
        ModLoader.load(Dist.CLIENT);
        player = new MinecraftServer().addPlayer("Steve");
    }

    private List<Component> tooltip(Affix affix, int level, int xp) {
        return AffixManager.setAffix(new ItemStack(Items.DIAMOND_SWORD), affix, level, xp).getTooltipLines(player);
    }

    @Test
    void tooltipShowsTheAffixAndThePrefix() {
        ItemStack sword = AffixManager.setAffix(new ItemStack(Items.DIAMOND_SWORD),
                new Affix("blood_thirsty", AffixRarity.LEGENDARY, AffixType.SWORD), 10, 20);
        // A stored prefix of GODLY shows as the gold word Godly before the item name.
        CustomData.update(DataComponents.CUSTOM_DATA, sword, tag -> tag.putString("prefix", "GODLY"));

        List<Component> lines = sword.getTooltipLines(player);
        // Level 10 with 20 xp shows progress to level 11 as 20 of 119; two more lines follow the
        // rarity and a blank line.
        assertEquals(List.of("§6Godly Diamond Sword", "", "Blood Thirsty §7[Lvl 10]:", RULE,
                "§7+0.3% more damage per 1% of missing health", "§7Each hit costs 5% of your max health", RULE,
                "§7Progress to level §711: §e20§7/§e119", RULE, "Legendary", "",
                "§7+2% to all stats per piece", "§7Hits dealing less than 1 damage are blocked", ""),
                lines.stream().map(Component::getString).toList());
        // Index 2 is the affix title and index 9 the rarity line; both take the legendary gold
        // colour.
        assertEquals(ChatFormatting.GOLD, ((MutableComponent) lines.get(2)).getColor());
        assertEquals(ChatFormatting.GOLD, ((MutableComponent) lines.get(9)).getColor());

        // No registered affix shows a bare key or an unfilled placeholder.
        for (AffixInterface affix : AffixRegistry.REGISTRY.values()) {
            String key = affix.getRarity().getID() + "." + affix.getName();
            for (Component line : tooltip(affix.AffixID(), 5, 0)) {
                String text = line.getString();
                // Every affix at level 5 is checked for its own rarity.name key, an unfilled {
                // placeholder, or a line that is just the rarity id.
                assertFalse(text.contains(key) || text.contains("{") || text.equals(affix.getRarity().getID()), text);
            }
        }
    }

    @Test
    void progressLineShowsMaxLevelProgressToMaxOrToTheNextLevel() {
        Affix common = new Affix("honed_blade", AffixRarity.COMMON, AffixType.SWORD);
        Affix transcendent = new Affix("slayer", AffixRarity.TRANSCENDENT, AffixType.SWORD);
        assertEquals("§aMax level reached", progressLine(common, 10, 0));
        // Common stops at level 10: at 9 the line counts toward the max level (5 of 117), at 8
        // toward level 9 (5 of 114).
        assertEquals("§7Progress to max level: §e5§7/§e117", progressLine(common, 9, 5));
        assertEquals("§7Progress to level §79: §e5§7/§e114", progressLine(common, 8, 5));
        // Transcendent has no cap, so it always shows the next level.
        assertEquals("§7Progress to level §7251: §e5§7/§e13849", progressLine(transcendent, 250, 5));
    }

    private String progressLine(Affix affix, int level, int xp) {
        List<Component> lines = tooltip(affix, level, xp);
        // The progress line comes before a rule, the rarity and a blank line.
        return lines.get(lines.size() - 4).getString();
    }
}
