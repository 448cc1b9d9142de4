package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

/**
 * Holds one sword affix at a time and strikes fresh 20-health zombies, checking the health left,
 * the effects given or the player's own health.
 */
class SwordAffixTest {
    private ServerLevel level;
    private ServerPlayer player;
    /**
     * X of the last zombie spawned; grows by 20 with each zombie().
     */
    private double x;

    /** Puts a sword with that affix in the player's hand. */
    private void hold(String name, AffixRarity rarity, int affixLevel) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        AffixManager.setAffix(sword, new Affix(name, rarity, AffixType.SWORD), affixLevel, 0);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
    }

    /** A fresh zombie 20 blocks past the last one, so no swing reaches two of them. */
    private LivingEntity zombie() {
        // Increments first, so the first zombie stands at x = 20.
        return zombieAt(x += 20);
    }

    private LivingEntity zombieAt(double at) {
        LivingEntity zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.EVENT);
        zombie.setPos(at, 0, 0);
        level.addFreshEntity(zombie);
        return zombie;
    }

    /** The health a zombie has left after the player strikes it. */
    private float strike(LivingEntity target, float amount) {
        target.hurt(level.damageSources().mobAttack(player), amount);
        return target.getHealth();
    }

    @Test
    void swordAffixesChangeThePlayersHit() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        level = server.overworld();
        player = server.addPlayer("Steve");

        Object[][] honed = {{AffixRarity.COMMON, 1.2f}, {AffixRarity.RARE, 1.2f}, {AffixRarity.EPIC, 1.2f},
                {AffixRarity.LEGENDARY, 1.3f}, {AffixRarity.MYTHIC, 1.3f}};
        for (Object[] row : honed) {
            hold("honed_blade", (AffixRarity) row[0], 10);
            // A hit of 10 times 1.2 is 12, leaving 8 of 20; at 1.3 it leaves 7.
            assertEquals(20 - 10 * (float) row[1], strike(zombie(), 10), 1e-4, row[0].toString());
        }

        // Level 3: the tooltips show 4.5 s of Poison I and 2.5 s of Wither I; level 7: 4.5 s of Wither II.
        hold("poisonous_blade", AffixRarity.COMMON, 3);
        LivingEntity poisoned = zombie();
        strike(poisoned, 1);
        // 4.5 s is 90 ticks at 20 ticks a second; 2.5 s is 50.
        assertEquals(90, poisoned.getEffect(MobEffects.POISON).getDuration());
        assertEquals(0, poisoned.getEffect(MobEffects.POISON).getAmplifier());
        for (int[] row : new int[][] {{3, 50, 0}, {7, 90, 1}}) {
            hold("withered_blade", AffixRarity.COMMON, row[0]);
            LivingEntity withered = zombie();
            strike(withered, 1);
            MobEffectInstance wither = withered.getEffect(MobEffects.WITHER);
            assertEquals(row[1], wither.getDuration());
            assertEquals(row[2], wither.getAmplifier());
        }

        // Life steal: rare at level 20 heals 20% of the hit, epic at level 10 15%.
        hold("life_steal", AffixRarity.RARE, 20);
        player.setHealth(10);
        strike(zombie(), 10);
        // 10 + 20% of 10 = 12; the next hit adds 15% of 10 to reach 13.5.
        assertEquals(12f, player.getHealth(), 1e-4);
        hold("life_steal", AffixRarity.EPIC, 10);
        strike(zombie(), 10);
        assertEquals(13.5f, player.getHealth(), 1e-4);

        // Backstab at level 10: 1.6x when both face the same way, nothing when face to face.
        hold("backstab", AffixRarity.EPIC, 10);
        LivingEntity turned = zombie();
        turned.setYRot(10);
        player.setYRot(350);
        // Yaw 10 and 350 differ by 20 across the wrap, so both face the same way: 10 × 1.6 = 16
        // leaves 4.
        assertEquals(4f, strike(turned, 10), 1e-4);
        LivingEntity facing = zombie();
        facing.setYRot(170);
        // 170 against 350 is 180 apart, face to face: the plain 10 leaves 10.
        assertEquals(10f, strike(facing, 10), 1e-4);
        // Reset so later strikes start from yaw 0.
        player.setYRot(0);

        // Cleave at level 0: a 4-block cube around the target, 50% of the hit; the neighbour's
        // cleave hit must not cleave again onto the zombie only the neighbour's cube reaches.
        hold("cleave", AffixRarity.EPIC, 0);
        LivingEntity target = zombie();
        LivingEntity neighbour = zombieAt(x + 1);
        // 2.8 blocks from the target lies outside its cube but 1.8 from the neighbour, inside the
        // neighbour's.
        LivingEntity beyond = zombieAt(x + 2.8);
        assertEquals(10f, strike(target, 10), 1e-4);
        // Half of 10 is 5, leaving the neighbour 15.
        assertEquals(15f, neighbour.getHealth(), 1e-4);
        assertEquals(20f, beyond.getHealth());
        // Steps past the two extra zombies so the next one still stands 20 blocks on.
        x += 20;

        // Blood thirsty at level 10 with half health: 1.15x, and the swing costs 1 health.
        hold("blood_thirsty", AffixRarity.LEGENDARY, 10);
        player.setHealth(10);
        // Half health missing is 50% × 0.3% = 15% more: 11.5 leaves 8.5; the cost is 5% of 20 = 1.
        assertEquals(8.5f, strike(zombie(), 10), 1e-4);
        assertEquals(9f, player.getHealth(), 1e-4);
        // At 5% health the cost stops at one health point instead of leaving him at 0 without dying.
        player.setHealth(1);
        strike(zombie(), 10);
        assertEquals(1f, player.getHealth(), 1e-4);

        // Crimson: each hit adds a stack; each stack past the first adds a hit for 15% of the damage.
        hold("crimson", AffixRarity.MYTHIC, 0);
        assertEquals(10f, strike(zombie(), 10), 1e-4);
        assertEquals(0, player.getEffect(AffixcraftEffects.CRIMSON_EFFECT).getAmplifier());
        // 400 ticks is 20 s.
        assertEquals(400, player.getEffect(AffixcraftEffects.CRIMSON_EFFECT).getDuration());
        // Two stacks add one hit of 1.5: 11.5 leaves 8.5; three stacks add two, so 13 leaves 7.
        assertEquals(8.5f, strike(zombie(), 10), 1e-4);
        assertEquals(7f, strike(zombie(), 10), 1e-4);
        assertEquals(2, player.getEffect(AffixcraftEffects.CRIMSON_EFFECT).getAmplifier());

        // Slayer at level 0: 2.5x, only against a mob marked SLAYER.
        player.removeEffect(AffixcraftEffects.CRIMSON_EFFECT);
        hold("slayer", AffixRarity.TRANSCENDENT, 0);
        assertEquals(16f, strike(zombie(), 4), 1e-4);
        LivingEntity slayer = zombie();
        slayer.getPersistentData().putBoolean("SLAYER", true);
        // Marked: 4 × 2.5 = 10 leaves 10, against the plain 4 that left 16.
        assertEquals(10f, strike(slayer, 4), 1e-4);
    }
}
