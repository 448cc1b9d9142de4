/*
 * Checks how the mod changes incoming damage on zombies. The DEFENSE attribute scales hits down
 * when positive and up when negative. The invulnerable effect cancels hits. The stasis effect
 * absorbs hits, losing one amplifier level per counted hit, with a five-tick window in which
 * further hits cost nothing. Sword affixes must add nothing to arrow hits. Each test starts a
 * fresh server, and zombies are placed apart along x.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DamageTest {
    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void startServer() {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        level = server.overworld();
    }

    /**
     * Places a zombie at (x, 0, 0) with the given base DEFENSE and adds it to the level. Callers
     * space zombies 10 or 20 apart, with only the cleave neighbour one block off.
     */
    private LivingEntity zombie(double x, double defense) {
        LivingEntity zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.EVENT);
        zombie.setPos(x, 0, 0);
        zombie.getAttribute(ModAttributes.DEFENSE).setBaseValue(defense);
        level.addFreshEntity(zombie);
        return zombie;
    }

    private void hit(LivingEntity target) {
        // Every hit is 10 generic damage against a zombie's 20 health.
        target.hurt(level.damageSources().source(DamageTypes.GENERIC), 10f);
    }

    @Test
    void defenseScalesHitsAndInvulnerableAndStasisStopThem() {
        LivingEntity armoured = zombie(0, 50);
        hit(armoured);
        // With 50 defense the 10 damage lands as 5, leaving 15.
        assertEquals(15f, armoured.getHealth(), 1e-4);

        LivingEntity invulnerable = zombie(10, 0);
        invulnerable.addEffect(new MobEffectInstance(AffixcraftEffects.INVULNERABLE_EFFECT, 100, 0));
        hit(invulnerable);
        assertEquals(20f, invulnerable.getHealth());

        LivingEntity stasis = zombie(20, 0);
        // Amplifier 2 gives three stacks. The first hit is absorbed and drops the amplifier to 1,
        // with the duration unchanged at 100.
        stasis.addEffect(new MobEffectInstance(AffixcraftEffects.STASIS_EFFECT, 100, 2));
        hit(stasis);
        assertEquals(20f, stasis.getHealth());
        assertEquals(1, stasis.getEffect(AffixcraftEffects.STASIS_EFFECT).getAmplifier());
        assertEquals(100, stasis.getEffect(AffixcraftEffects.STASIS_EFFECT).getDuration());
        hit(stasis); // inside the 5-tick window: absorbed, no stack lost
        assertEquals(1, stasis.getEffect(AffixcraftEffects.STASIS_EFFECT).getAmplifier());
        // Five level ticks close the window, so the next hit costs a stack: amplifier 1 to 0. Five
        // more ticks later, a hit at amplifier 0 removes the effect, still without any damage
        // taken.
        for (int i = 0; i < 5; i++) level.tick();
        hit(stasis);
        assertEquals(0, stasis.getEffect(AffixcraftEffects.STASIS_EFFECT).getAmplifier());
        for (int i = 0; i < 5; i++) level.tick();
        hit(stasis);
        assertFalse(stasis.hasEffect(AffixcraftEffects.STASIS_EFFECT));
        assertEquals(20f, stasis.getHealth());

        LivingEntity killed = zombie(30, 0);
        killed.addEffect(new MobEffectInstance(AffixcraftEffects.STASIS_EFFECT, 100, 2));
        // GENERIC_KILL damage is not stopped by stasis, so 100 damage kills the zombie despite its
        // three stacks.
        killed.hurt(level.damageSources().source(DamageTypes.GENERIC_KILL), 100f);
        assertFalse(killed.isAlive());
    }

    @Test
    void negativeDefenseRaisesDamage() {
        LivingEntity weakened = zombie(0, -50);
        hit(weakened);
        // -50 defense raises the 10 damage to 15, leaving 5 of 20.
        assertEquals(5f, weakened.getHealth(), 1e-4);
    }

    @Test
    void swordAffixesSkipIndirectHits() {
        ServerPlayer player = server.addPlayer("Steve");
        // Starting below full health lets any heal from the affix show up.
        player.setHealth(10);
        // The arrow is owned by the player, so the source below has the player as cause and the
        // arrow as direct attacker.
        Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), ItemStack.EMPTY);
        // Pairs of affix id and rarity name, parsed by AffixRarity.fromString.
        String[][] affixes = {{"honed_blade", "mythic"}, {"poisonous_blade", "common"}, {"life_steal", "epic"},
                {"backstab", "epic"}, {"cleave", "epic"}, {"blood_thirsty", "legendary"}, {"crimson", "mythic"},
                {"slayer", "transcendent"}};
        double x = 0;
        for (String[] affix : affixes) {
            ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
            AffixManager.setAffix(sword, new Affix(affix[0], AffixRarity.fromString(affix[1]), AffixType.SWORD), 10, 0);
            player.setItemSlot(EquipmentSlot.MAINHAND, sword);
            // Each round moves 20 further along x, with a neighbour one block away.
            LivingEntity target = zombie(x += 20, 0);
            LivingEntity neighbour = zombie(x + 1, 0);
            // The SLAYER flag in persistent data marks the target for slayer.
            target.getPersistentData().putBoolean("SLAYER", true);
            // The checks that follow cover each thing a sword affix could change: the damage dealt
            // (exactly 4, so 16 left), poison on the target, the neighbour's health, the player's
            // health and the crimson effect. Failures name the affix.
            assertTrue(target.hurt(level.damageSources().mobProjectile(arrow, player), 4f));
            assertEquals(16f, target.getHealth(), 1e-4, affix[0]);
            assertFalse(target.hasEffect(MobEffects.POISON), affix[0]);
            assertEquals(20f, neighbour.getHealth(), affix[0]);
            assertEquals(10f, player.getHealth(), affix[0]);
            assertFalse(player.hasEffect(AffixcraftEffects.CRIMSON_EFFECT), affix[0]);
        }
    }
}
