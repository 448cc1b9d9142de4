/*
 * Builds and holds one AffixPool per item type, along with the static REGISTRY map from
 * "rarity.name" keys to the effect objects that every pool fills. init must run before any roll,
 * since all pools start empty. It creates one instance of each effect and hands it to the pool
 * chosen by the effect's own type, not by its place in the list. rollAffix forwards to the pool
 * for the requested type with a minimum rarity, defaulting to common, and testRarities samples
 * sword rolls to log the share of each rarity.
 */
package org.WeldeTec.affixcraft.core;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.affixes.armor.Common_Resistance;
import org.WeldeTec.affixcraft.affixes.armor.Common_Spiky;
import org.WeldeTec.affixcraft.affixes.armor.Epic_Ninja;
import org.WeldeTec.affixcraft.affixes.armor.Epic_StoneWall;
import org.WeldeTec.affixcraft.affixes.armor.Legendary_Giant;
import org.WeldeTec.affixcraft.affixes.armor.Legendary_ShadowStep;
import org.WeldeTec.affixcraft.affixes.armor.Legendary_Superior;
import org.WeldeTec.affixcraft.affixes.armor.Mythic_Stasis;
import org.WeldeTec.affixcraft.affixes.armor.Mythic_Titan;
import org.WeldeTec.affixcraft.affixes.armor.Mythic_Warden;
import org.WeldeTec.affixcraft.affixes.armor.Rare_LastStand;
import org.WeldeTec.affixcraft.affixes.armor.Rare_LightWeighted;
import org.WeldeTec.affixcraft.affixes.armor.Transcendent_Aether;
import org.WeldeTec.affixcraft.affixes.bow.Common_ArrowSplit;
import org.WeldeTec.affixcraft.affixes.bow.Common_HonedArrow;
import org.WeldeTec.affixcraft.affixes.bow.Epic_ArrowStorm;
import org.WeldeTec.affixcraft.affixes.bow.Epic_HonedArrow;
import org.WeldeTec.affixcraft.affixes.bow.Legendary_Photon;
import org.WeldeTec.affixcraft.affixes.bow.Legendary_Shotgun;
import org.WeldeTec.affixcraft.affixes.bow.Mythic_PlasmaShower;
import org.WeldeTec.affixcraft.affixes.bow.Mythic_Shotgun;
import org.WeldeTec.affixcraft.affixes.bow.Rare_ArrowSplit;
import org.WeldeTec.affixcraft.affixes.bow.Rare_HonedArrow;
import org.WeldeTec.affixcraft.affixes.pickaxe.Common_ExperiencedMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Common_FortunateMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Epic_ExperiencedMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Epic_FortunateMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Legendary_ExperiencedMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Legendary_FortunateMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Rare_ExperiencedMiner;
import org.WeldeTec.affixcraft.affixes.pickaxe.Rare_FortunateMiner;
import org.WeldeTec.affixcraft.affixes.sword.Common_HonedBlade;
import org.WeldeTec.affixcraft.affixes.sword.Common_PoisonousBlade;
import org.WeldeTec.affixcraft.affixes.sword.Common_WitheredBlade;
import org.WeldeTec.affixcraft.affixes.sword.Epic_Backstab;
import org.WeldeTec.affixcraft.affixes.sword.Epic_Cleave;
import org.WeldeTec.affixcraft.affixes.sword.Epic_HonedBlade;
import org.WeldeTec.affixcraft.affixes.sword.Epic_LifeSteal;
import org.WeldeTec.affixcraft.affixes.sword.Legendary_BloodThirsty;
import org.WeldeTec.affixcraft.affixes.sword.Legendary_HonedBlade;
import org.WeldeTec.affixcraft.affixes.sword.Mythic_Crimson;
import org.WeldeTec.affixcraft.affixes.sword.Mythic_HonedBlade;
import org.WeldeTec.affixcraft.affixes.sword.Rare_HonedBlade;
import org.WeldeTec.affixcraft.affixes.sword.Rare_LifeSteal;
import org.WeldeTec.affixcraft.affixes.sword.Transcendent_Slayer;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.slf4j.Logger;

public class AffixRegistry {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Filled by AffixPool.register rather than here, with keys made of the lowercase rarity, a dot
     * and the affix name.
     */
    public static final Map<String, AffixInterface> REGISTRY = new HashMap<>();

    private static final AffixPool swordPool = new AffixPool();
    private static final AffixPool armorPool = new AffixPool();
    private static final AffixPool bowPool = new AffixPool();
    private static final AffixPool pickaxePool = new AffixPool();

    /**
     * The switch expression must cover every AffixType constant, so adding a constant without a
     * case here fails to compile.
     */
    public static AffixPool getPool(AffixType type) {
        return switch (type) {
            case SWORD -> swordPool;
            case ARMOR -> armorPool;
            case BOW -> bowPool;
            case PICKAXE -> pickaxePool;
        };
    }

    public static void init() {

        // The group headings do not affect placement; each effect goes to the pool returned for
        // its own getType().
        AffixInterface[] allAffixes = {

                // SWORD AFFIXES
                new Common_PoisonousBlade(), new Common_WitheredBlade(), new Common_HonedBlade(),
                new Rare_HonedBlade(), new Rare_LifeSteal(),
                new Epic_Backstab(), new Epic_Cleave(), new Epic_HonedBlade(), new Epic_LifeSteal(),
                new Legendary_HonedBlade(), new Legendary_BloodThirsty(),
                new Mythic_HonedBlade(), new Mythic_Crimson(),
                new Transcendent_Slayer(),

                // ARMOR AFFIXES
                new Common_Spiky(), new Common_Resistance(),
                new Rare_LastStand(), new Rare_LightWeighted(),
                new Epic_StoneWall(), new Epic_Ninja(),
                new Legendary_Giant(), new Legendary_ShadowStep(), new Legendary_Superior(),
                new Mythic_Titan(), new Mythic_Stasis(), new Mythic_Warden(),
                new Transcendent_Aether(),

                // BOW AFFIXES
                new Common_HonedArrow(), new Common_ArrowSplit(),
                new Rare_HonedArrow(), new Rare_ArrowSplit(),
                new Epic_HonedArrow(), new Epic_ArrowStorm(),
                new Legendary_Photon(), new Legendary_Shotgun(),
                new Mythic_Shotgun(), new Mythic_PlasmaShower(),

                // PICKAXE AFFIXES
                new Common_ExperiencedMiner(), new Common_FortunateMiner(),
                new Rare_ExperiencedMiner(), new Rare_FortunateMiner(),
                new Epic_ExperiencedMiner(), new Epic_FortunateMiner(),
                new Legendary_ExperiencedMiner(), new Legendary_FortunateMiner(),


        };

        for (AffixInterface effect : allAffixes) {
            // Each instance becomes the one shared object that REGISTRY maps its key to.
            getPool(effect.getType()).register(effect);
        }

        // Counts distinct keys, so an effect repeating a rarity and name counts once.
        LOGGER.info("Registered {} Affixes", REGISTRY.size());
    }

    public static Affix rollAffix(AffixType type) {
        // Passes common as the minimum rarity; applyAffix uses this form.
        return getPool(type).rollAffix(AffixRarity.COMMON);
    }

    public static Affix rollAffix(AffixType type, AffixRarity rarity) {
        // Lets a caller demand at least a given rarity, with the pool re-rolling every draw below
        // it.
        return getPool(type).rollAffix(rarity);
    }

    /**
     * Rolls sword affixes the given number of times and logs each rarity as a percentage of the
     * total.
     */
    private static void testRarities(int times) {
        // The counts are doubles so the division below keeps fractions.
        double common = 0;
        double rare = 0;
        double epic = 0;
        double legendary = 0;
        double mythic = 0;
        double transcendent = 0;

        for (int i = 0; i < times; i++) {
             AffixRarity rolled = rollAffix(AffixType.SWORD).rarity();
             switch (rolled) {
                 case COMMON -> common++;
                 case RARE -> rare++;
                 case EPIC -> epic++;
                 case LEGENDARY -> legendary++;
                 case MYTHIC -> mythic++;
                 case TRANSCENDENT -> transcendent++;
             }
        }

        // Integer division turns times into a hundredth of itself, so count / times reads as a
        // percentage. With 10000 rolls, 5160 commons gives 5160 / 100 = 51.6. A times value below
        // 100 makes the divisor 0, which logs Infinity or NaN.
        times /= 100;
        LOGGER.info("{}% | {}% | {}% | {}% | {}% | {}%",
                common/times, rare/times, epic/times, legendary/times, mythic/times, transcendent/times);
    }
}
