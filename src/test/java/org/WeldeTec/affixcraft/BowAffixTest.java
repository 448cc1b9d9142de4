/*
 * Checks the bow affixes through the arrows their bows shoot. Each case gives a player on a server
 * of its own a bow with one affix, looses an arrow the way the bow would, and then counts the
 * arrows in the world or reads iron golems' health. Adding the arrow to the level is what brings
 * out extra arrows, pellets, marks and the photon beam. plasma_shower instead acts on level ticks
 * while the bow is drawn. hit measures any arrow's damage on a new golem at full health.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class BowAffixTest {

    @Test
    void bowAffixesActOnTheArrowsABowShoots() {
        ModLoader.load(Dist.CLIENT);

        // arrow_split and arrow_storm: extra arrows owned by the shooter, a share of base damage each, marked
        Object[][] splits = {{"arrow_split", AffixRarity.COMMON, 5, 3, 0.3}, {"arrow_split", AffixRarity.RARE, 40, 3, 1.0},
                {"arrow_storm", AffixRarity.EPIC, 40, 9, 0.4}};
        // Each row holds the affix, rarity, level, number of extra arrows and the base damage of
        // each. Against the main arrow's 2.0, those damages are 15%, 50% and 20%.
        for (Object[] c : splits) {
            ServerPlayer player = archer((String) c[0], (AffixRarity) c[1], (int) c[2]);
            Arrow arrow = shoot(player);
            // The world is new, so every arrow except the one just shot counts as extra.
            List<AbstractArrow> extra = arrows(player.serverLevel()).stream().filter(a -> a != arrow).toList();
            assertEquals(c[3], extra.size(), c[0] + " " + c[1]);
            assertEquals(2.0, arrow.getBaseDamage());
            for (AbstractArrow a : extra) {
                assertEquals((double) c[4], a.getBaseDamage(), 1e-9);
                assertSame(player, a.getOwner());
                assertEquals(AbstractArrow.Pickup.DISALLOWED, a.pickup);
                assertTrue(a.getPersistentData().getBoolean("affixed"));
            }
        }

        // honed_arrow: the arrow carries the affix, and its hit is raised by (10 + level)%
        Object[][] honed = {{AffixRarity.COMMON, 5, 11.5f}, {AffixRarity.RARE, 40, 15f}, {AffixRarity.EPIC, 20, 13f}};
        // Each row holds the rarity, level and expected hit from 10. Level 5 gives 10 × 1.15 =
        // 11.5, level 40 gives 15 and level 20 gives 13; only the level enters.
        for (Object[] c : honed) {
            ServerPlayer player = archer("honed_arrow", (AffixRarity) c[0], (int) c[1]);
            Arrow arrow = shoot(player);
            assertEquals("honed_arrow", arrow.getPersistentData().getString("affix"));
            assertEquals(((AffixRarity) c[0]).getID(), arrow.getPersistentData().getString("affix_rarity"));
            assertEquals(c[1], arrow.getPersistentData().getInt("affix_level"));
            assertEquals(100f - (float) c[2], hit(player, arrow), 1e-4);
        }

        // shotgun: pellets (5 more from level 100) that vanish on their 4th tick; mythic from 200 adds 5 to their hits
        Object[][] shotguns = {{AffixRarity.LEGENDARY, 60, 5, 10f}, {AffixRarity.LEGENDARY, 100, 12, 10f},
                {AffixRarity.MYTHIC, 100, 12, 10f}, {AffixRarity.MYTHIC, 200, 17, 15f}};
        // Each row holds the rarity, level, pellet count and the hit one pellet deals from 10;
        // only mythic at level 200 raises that hit to 15.
        for (Object[] c : shotguns) {
            ServerPlayer player = archer("shotgun", (AffixRarity) c[0], (int) c[1]);
            ServerLevel level = player.serverLevel();
            Arrow arrow = shoot(player);
            List<AbstractArrow> pellets = arrows(level).stream().filter(a -> a != arrow).toList();
            assertEquals(c[2], pellets.size(), c[0] + " " + c[1]);
            assertTrue(pellets.stream().allMatch(p -> p.getOwner() == player && p.pickup == AbstractArrow.Pickup.DISALLOWED));
            // Only the pellets carry the bonus; the main arrow still deals 10, leaving the golem
            // at 90.
            assertEquals(100f - (float) c[3], hit(player, pellets.get(0)), 1e-4);
            assertEquals(90f, hit(player, arrow));
            // Three ticks keep every pellet and the arrow; the fourth removes the pellets and
            // nothing else.
            for (int tick = 0; tick < 3; tick++) level.tick();
            assertEquals((int) c[2] + 1, arrows(level).size());
            level.tick();
            assertEquals(List.of(arrow), arrows(level));
        }

        // photon off cooldown: no arrow, every entity along the view is hurt, and the cooldown is set and synced
        ServerPlayer player = archer("photon", AffixRarity.LEGENDARY, 10);
        ServerLevel level = player.serverLevel();
        // near and far stand on the line of view along z; aside stands 10 blocks off it.
        IronGolem near = golem(level, 0, 10), far = golem(level, 0, 40), aside = golem(level, 10, 10);
        shoot(player);
        assertEquals(List.of(), arrows(level));
        // Both golems on the line lose 24, whatever their distance, and the one aside keeps full
        // health.
        assertEquals(List.of(76f, 76f, 100f), List.of(near.getHealth(), far.getHealth(), aside.getHealth()));
        assertEquals(600, player.getData(ModVariables.GLOBAL_VARIABLES).PhotonCooldown);
        // The client player's copy holds the same 600, which shows that the cooldown was synced.
        assertEquals(600, Minecraft.getInstance().player.getData(ModVariables.GLOBAL_VARIABLES).PhotonCooldown);
        // on cooldown the arrow flies
        Arrow second = shoot(player);
        // With the cooldown set, the next shot stays an ordinary arrow, and near keeps its 76.
        assertEquals(List.of(second), arrows(level));
        assertEquals(76f, near.getHealth());

        // plasma_shower at 200, bow drawn: two bolts a tick, each hurting the first entity met by 1
        player = archer("plasma_shower", AffixRarity.MYTHIC, 200);
        level = player.serverLevel();
        IronGolem first = golem(level, 0, 3), behind = golem(level, 0, 6);
        // A tick without the bow drawn hurts nothing.
        level.tick();
        assertFalse(player.isUsingItem());
        assertEquals(100f, first.getHealth());
        player.startUsingItem(InteractionHand.MAIN_HAND);
        level.tick();
        // Two bolts of 1 each take first from 100 to 98, while behind, in line past it, stays
        // whole.
        assertEquals(98f, first.getHealth());
        assertEquals(100f, behind.getHealth());
        // a solid block stops the bolts
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, 1, 1), new BlockPos(0, 2, 1))) {
            // The dirt fills x −1 to 0 and y 1 to 2 at z 1, between the player and first, so the
            // next tick adds no damage.
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
        }
        level.tick();
        assertEquals(98f, first.getHealth());

        // plasma_shower at 100: the bolt homes in on an entity off the line of view
        player = archer("plasma_shower", AffixRarity.MYTHIC, 100);
        level = player.serverLevel();
        IronGolem off = golem(level, 4, 8);
        level.tick();
        player.startUsingItem(InteractionHand.MAIN_HAND);
        // Ticks until off is hurt, for at most 200 ticks; it must then have lost exactly 1.
        for (int tick = 0; tick < 200 && off.getHealth() == 100f; tick++) level.tick();
        assertEquals(99f, off.getHealth());

        // a bow without an affix changes nothing
        player = archer(null, null, 0);
        Arrow plain = shoot(player);
        assertEquals(List.of(plain), arrows(player.serverLevel()));
        // The plain arrow carries no persistent data, so nothing marks it with an affix.
        assertEquals(new CompoundTag(), plain.getPersistentData());
        assertEquals(90f, hit(player, plain));
        assertEquals(0, player.getData(ModVariables.GLOBAL_VARIABLES).PhotonCooldown);
    }

    /** A player on a fresh server, holding a bow with that affix (none for a null name). */
    private static ServerPlayer archer(String name, AffixRarity rarity, int level) {
        // Each call builds its own server, so cases never share a world or earlier entities.
        ServerPlayer player = new MinecraftServer().addPlayer("Archer");
        ItemStack bow = new ItemStack(Items.BOW);
        if (name != null) AffixManager.setAffix(bow, new Affix(name, rarity, AffixType.BOW), level, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, bow);
        return player;
    }

    /** The player looses an arrow straight ahead, made and added as the bow does it. */
    private static Arrow shoot(ServerPlayer player) {
        // The held bow goes in as the weapon stack, as in a real bow shot.
        Arrow arrow = new Arrow(player.level(), player, new ItemStack(Items.ARROW), player.getMainHandItem());
        // Direction (0, 0, 1) is straight along +z at speed 3 with no spread, the line the golems
        // at x 0 stand on.
        arrow.shoot(0, 0, 1, 3.0f, 0);
        player.level().addFreshEntity(arrow);
        return arrow;
    }

    private static List<AbstractArrow> arrows(ServerLevel level) {
        // The box reaches 500 blocks each way, which takes in every arrow these cases make.
        return level.getEntitiesOfClass(AbstractArrow.class, new AABB(-500, -500, -500, 500, 500, 500), a -> true);
    }

    private static IronGolem golem(ServerLevel level, double x, double z) {
        IronGolem golem = EntityType.IRON_GOLEM.create(level, EntitySpawnReason.EVENT);
        golem.setPos(x, 0, z);
        level.addFreshEntity(golem);
        return golem;
    }

    /** The health a fresh golem keeps after the arrow hits it for 10. */
    private static float hit(ServerPlayer player, AbstractArrow arrow) {
        ServerLevel level = player.serverLevel();
        // The golem stands at (20, 0), off the z line, and starts at 100 health, so a result of 90
        // means the hit stayed at 10.
        IronGolem target = golem(level, 20, 0);
        target.hurt(level.damageSources().mobProjectile(arrow, player), 10f);
        return target.getHealth();
    }
}
