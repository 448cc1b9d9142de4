/*
 * Keeps one list of affixes per rarity for a single item type and draws random affixes from them.
 * register adds each effect to the shared AffixRegistry name map and to the list for its rarity.
 * rollAffix draws a rarity by fixed weights, then picks a uniform entry from that rarity's list.
 * It tries again until it lands on a filled list at or above the requested tier.
 */
package org.WeldeTec.affixcraft.core;

import java.util.ArrayList;

import org.WeldeTec.affixcraft.Affixcraft;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class AffixPool {

    private final ArrayList<Affix> commonPool = new ArrayList<>();
    private final ArrayList<Affix> rarePool = new ArrayList<>();
    private final ArrayList<Affix> epicPool = new ArrayList<>();
    private final ArrayList<Affix> legendaryPool = new ArrayList<>();
    private final ArrayList<Affix> mythicPool = new ArrayList<>();
    private final ArrayList<Affix> transcendentPool = new ArrayList<>();

    public void register(AffixInterface effect) {
        String name = effect.getName();
        AffixRarity rarity = effect.getRarity();
        AffixType type = effect.getType();

        // The key is the lowercased rarity constant name, a dot and the effect name, for example
        // "rare.LifeSteal". A second effect with the same key replaces the first in the map, while
        // both stay in the pool list.
        String key = rarity.name().toLowerCase() + "." + name;
        AffixRegistry.REGISTRY.put(key, effect);

        Affix affix = new Affix(name, rarity, type);
        switch (rarity) {
            case COMMON -> commonPool.add(affix);
            case RARE -> rarePool.add(affix);
            case EPIC -> epicPool.add(affix);
            case LEGENDARY -> legendaryPool.add(affix);
            case MYTHIC -> mythicPool.add(affix);
            case TRANSCENDENT -> transcendentPool.add(affix);
        }

        Affixcraft.LOGGER.info("Registered affix: {} | Rarity: {} | Type: {}",
                name, rarity.name().toLowerCase(), type.name().toLowerCase());
    }

    // six weighted tiers (64, 32, 16, 8, 3, 1) = 124
    public Affix rollAffix(AffixRarity minRarity) {
        int minTier = minRarity.getTier();
        while (true) {
            // The weights give about 51.6% common, 25.8% rare, 12.9% epic, 6.5% legendary, 2.4%
            // mythic and 0.8% transcendent before any re-roll.
            double roll = Math.random() * 124;
            AffixRarity chosenRarity;

            // The roll lies in [0, 124); for example 100.5 falls in [96, 112) and picks EPIC.
            if (roll < 64) chosenRarity = AffixRarity.COMMON;
            else if (roll < 96) chosenRarity = AffixRarity.RARE;
            else if (roll < 112) chosenRarity = AffixRarity.EPIC;
            else if (roll < 120) chosenRarity = AffixRarity.LEGENDARY;
            else if (roll < 123) chosenRarity = AffixRarity.MYTHIC;
            else chosenRarity = AffixRarity.TRANSCENDENT;

            // A rarity below the minimum tier, or one whose list is empty, discards the roll and
            // draws again, which shifts the shares toward the filled tiers.
            if (chosenRarity.getTier() >= minTier) {
                ArrayList<Affix> targetPool = switch (chosenRarity) {
                    case COMMON -> commonPool;
                    case RARE -> rarePool;
                    case EPIC -> epicPool;
                    case LEGENDARY -> legendaryPool;
                    case MYTHIC -> mythicPool;
                    case TRANSCENDENT -> transcendentPool;
                };

                if (!targetPool.isEmpty()) {
                    // Gives a uniform index from 0 to size - 1, since Math.random() is below 1.
                    int randomIndex = (int) (Math.random() * targetPool.size());
                    return targetPool.get(randomIndex);
                }
            }
        }
    }
}
