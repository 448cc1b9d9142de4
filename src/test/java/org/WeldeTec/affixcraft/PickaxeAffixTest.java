/*
 * Breaks a single block at a fixed position with different pickaxes and counts the items and
 * experience it drops. experienced_miner is expected to raise experience to base × (120 + 3 ×
 * level) / 100, using integer division. fortunate_miner is expected to add extra diamond copies to
 * diamond ore and none to dirt. mine() reseeds the level random before each break so the base
 * experience repeats. It also clears the drops and orbs so that each break counts only its own.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class PickaxeAffixTest {
    /**
     * The count box in mine spans one block beyond this position on every side.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void pickaxeAffixesRaiseExperienceAndCopyDrops() {
        ModLoader.load(Dist.CLIENT);
        ServerPlayer steve = new MinecraftServer().addPlayer("Steve");

        // The level's random is seeded before each break, so every diamond ore gives the same experience.
        int[] plain = mine(steve, Blocks.DIAMOND_ORE, new ItemStack(Items.DIAMOND_PICKAXE));
        // The plain pickaxe gives the base experience the affixed ones are compared with.
        int base = plain[1];
        assertEquals(1, plain[0]);
        assertTrue(base >= 3 && base <= 7, "diamond ore drops 3 to 7 experience, got " + base);

        // Pairs of rarity ordinal and affix level. Rarity does not appear in the expected formula,
        // only the level does. For example, a base of 5 at level 10 gives 5 × 150 / 100 = 7.
        int[][] experienced = {{0, 10}, {1, 20}, {2, 50}, {3, 100}};
        for (int[] rarityLevel : experienced) {
            AffixRarity rarity = AffixRarity.values()[rarityLevel[0]];
            int level = rarityLevel[1];
            int[] mined = mine(steve, Blocks.DIAMOND_ORE, pickaxe("experienced_miner", rarity, level));
            assertEquals(1, mined[0], rarity.getID());
            assertEquals(base * (120 + 3 * level) / 100, mined[1], rarity.getID());
        }

        // Copies added on top of the one diamond: whole hundreds of (20 + 3 x level)% for sure, the rest by chance.
        assertEquals(Set.of(0, 1), copies(steve, Blocks.DIAMOND_ORE, pickaxe("fortunate_miner", AffixRarity.COMMON, 10)));
        assertEquals(Set.of(0, 1), copies(steve, Blocks.DIAMOND_ORE, pickaxe("fortunate_miner", AffixRarity.RARE, 10)));
        assertEquals(Set.of(1, 2), copies(steve, Blocks.DIAMOND_ORE, pickaxe("fortunate_miner", AffixRarity.EPIC, 40)));
        assertEquals(Set.of(2, 3), copies(steve, Blocks.DIAMOND_ORE, pickaxe("fortunate_miner", AffixRarity.LEGENDARY, 77)));

        for (int[] rarityLevel : new int[][] {{0, 10}, {1, 10}, {2, 40}, {3, 77}}) {
            ItemStack tool = pickaxe("fortunate_miner", AffixRarity.values()[rarityLevel[0]], rarityLevel[1]);
            // Dirt never gains copies from any of these tools.
            assertEquals(Set.of(0), copies(steve, Blocks.DIRT, tool));
        }
    }

    private static ItemStack pickaxe(String affix, AffixRarity rarity, int level) {
        return AffixManager.setAffix(new ItemStack(Items.DIAMOND_PICKAXE), new Affix(affix, rarity, AffixType.PICKAXE), level, 0);
    }

    /** The numbers of extra copies seen over up to 100 breaks, stopping once two are seen. */
    private static Set<Integer> copies(ServerPlayer player, Block block, ItemStack tool) {
        Set<Integer> seen = new TreeSet<>();
        // Subtracts the one diamond every break gives, and stops once two different counts are
        // seen, which is the most any expected set holds.
        for (int i = 0; i < 100 && seen.size() < 2; i++) seen.add(mine(player, block, tool)[0] - 1);
        return seen;
    }

    /** Breaks the block with the tool in hand; returns the items and experience dropped, and clears them away. */
    private static int[] mine(ServerPlayer player, Block block, ItemStack tool) {
        ServerLevel level = player.serverLevel();
        player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(POS, block.defaultBlockState(), 3);
        level.random.setSeed(3);
        // destroyBlock returns true only if the block was actually broken by the player.
        assertTrue(player.gameMode.destroyBlock(POS));
        AABB box = new AABB(-1, 63, -1, 2, 66, 2);
        int items = 0;
        for (ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, box, e -> true)) {
            // Every drop must be the block's own item, dirt or diamond.
            assertTrue(drop.getItem().is(block == Blocks.DIRT ? Items.DIRT : Items.DIAMOND));
            items += drop.getItem().getCount();
            // Discarding the drops and orbs keeps them out of the next call's counts.
            drop.discard();
        }
        int experience = 0;
        for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, box, e -> true)) {
            experience += orb.getValue();
            orb.discard();
        }
        return new int[] {items, experience};
    }
}
