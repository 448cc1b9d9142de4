/*
 * Checks the armour affixes on a running server. Each case dresses a player or a zombie in diamond
 * pieces carrying an affix, ticks the level, and then reads attributes, health, effects and
 * blocks, along with the sounds and particles the level records. The level field always holds the
 * world made by the latest fresh() call, so zombie, ticks, bonus and attack act on that world, and
 * fresh() must come first. wear, takeOff and hit are the building blocks of each case; bonus and
 * attack wrap whole checks.
 */
package org.WeldeTec.affixcraft;

import static net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE;
import static net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED;
import static net.minecraft.world.entity.ai.attributes.Attributes.JUMP_STRENGTH;
import static net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH;
import static net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED;
import static net.minecraft.world.entity.ai.attributes.Attributes.SAFE_FALL_DISTANCE;
import static net.minecraft.world.entity.ai.attributes.Attributes.SCALE;
import static net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT;
import static org.WeldeTec.affixcraft.core.ModAttributes.DEFENSE;
import static org.WeldeTec.affixcraft.core.data.AffixRarity.COMMON;
import static org.WeldeTec.affixcraft.core.data.AffixRarity.EPIC;
import static org.WeldeTec.affixcraft.core.data.AffixRarity.LEGENDARY;
import static org.WeldeTec.affixcraft.core.data.AffixRarity.MYTHIC;
import static org.WeldeTec.affixcraft.core.data.AffixRarity.RARE;
import static org.WeldeTec.affixcraft.core.data.AffixRarity.TRANSCENDENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.ModVariables;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class ArmourAffixesTest {
    /**
     * The four armour slots, which are all that takeOff empties.
     */
    private static final EquipmentSlot[] ARMOUR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    private ServerLevel level;

    @Test
    void attributeBonusesOfTwoPiecesHoldWhileWornAndGoAtTheNextTick() {
        // Each expected value is the attribute's total while both pieces are worn, not the bonus
        // alone.
        bonus(fresh(), "resistance", COMMON, 4, Map.of(DEFENSE, 14.0));
        bonus(fresh(), "stone_wall", EPIC, 5, Map.of(DEFENSE, 30.0, MOVEMENT_SPEED, 0.05));
        bonus(fresh(), "light_weighted", RARE, 10, Map.of(DEFENSE, -10.0, MOVEMENT_SPEED, 0.13));
        bonus(fresh(), "ninja", EPIC, 20, Map.of(MOVEMENT_SPEED, 0.12));
        bonus(fresh(), "shadow_step", LEGENDARY, 50, Map.of(MOVEMENT_SPEED, 0.14));
        // giant and titan share their numbers: 0.5% size a level (60% of it to speed, 40% to jump), 0.2 defense a level
        Map<Holder<Attribute>, Double> size = Map.of(DEFENSE, 20.0, MOVEMENT_SPEED, 0.13, MAX_HEALTH, 30.0, SCALE, 1.5,
                JUMP_STRENGTH, 0.504, SAFE_FALL_DISTANCE, 4.5, STEP_HEIGHT, 0.9);
        // Both pieces at level 50 add 0.5% × 50 = 25% size each, so scale goes from 1 to 1.5.
        // Defense comes to 0.2 × 50 × 2 = 20.
        bonus(fresh(), "giant", LEGENDARY, 50, size);
        bonus(fresh(), "titan", MYTHIC, 50, size);
        bonus(fresh(), "warden", MYTHIC, 50, Map.of(DEFENSE, 40.0, ATTACK_DAMAGE, 8.0, MAX_HEALTH, 60.0));
        // superior: 5 health and defense a piece; from level 100 times (1 + 0.2% a player's experience level, at most 1),
        // times 2 for a mob
        bonus(fresh(), "superior", LEGENDARY, 99, Map.of(DEFENSE, 10.0, MAX_HEALTH, 30.0));
        // Just before this, superior at level 99 counts 5 a piece with no multiplier: two pieces
        // give defense 10 and max health 30. This player is reused for the next two calls, which
        // works because bonus checks that removing the pieces restores every value it read.
        ServerPlayer player = fresh();
        player.experienceLevel = 150;
        // Experience 150 gives a multiplier of 1 + 0.2% × 150 = 1.3, so the level-99 figures of 10
        // and 30 become 13 and 39.
        bonus(player, "superior", LEGENDARY, 100, Map.of(DEFENSE, 13.0, MAX_HEALTH, 39.0, MOVEMENT_SPEED, 0.13,
                SAFE_FALL_DISTANCE, 4.8, ATTACK_SPEED, 5.2));
        player.experienceLevel = 600;
        // Experience 600 would add 1.2, but the extra is capped at 1, so the multiplier is 2 and
        // defense is 20.
        bonus(player, "superior", LEGENDARY, 100, Map.of(DEFENSE, 20.0));
        // A zombie's figures are doubled as a mob's, giving defense 20 and max health 60.
        bonus(zombie(5), "superior", LEGENDARY, 100, Map.of(DEFENSE, 20.0, MAX_HEALTH, 60.0));
    }

    @Test
    void hitsOnAndByTheWearerFollowItsPieces() {
        // spiky pulses 1 + 0.3 a level on those in a 3-block cube; from level 10 a 4-block cube too, sparing the hurt
        for (int lvl : new int[] {9, 10}) {
            // At level 9 the pulse is 1 + 0.3 × 9 = 3.7: the zombie 1 block away drops to 16.3 and
            // the one at 1.9 is untouched. At level 10 the pulse is 4 and reaches both zombies,
            // yet the near one still loses only 4, not twice that.
            ServerPlayer player = fresh();
            Zombie near = zombie(1), far = zombie(1.9);
            level.tick();
            wear(player, EquipmentSlot.CHEST, "spiky", COMMON, lvl);
            level.tick();
            assertEquals(lvl == 9 ? 16.3f : 16f, near.getHealth(), 1e-5);
            assertEquals(lvl == 9 ? 20f : 16f, far.getHealth(), 1e-5);
            // Twenty ticks without the chest piece must not change the near zombie's health, so
            // the pulses stop when the piece comes off.
            takeOff(player);
            ticks(20);
            assertEquals(lvl == 9 ? 16.3f : 16f, near.getHealth(), 1e-5);
        }

        // ninja dodges with 0.4% a level (level 250: always), leaving a tenth of the hit
        ServerPlayer player = fresh();
        DamageSource byZombie = level.damageSources().mobAttack(zombie(3));
        level.tick();
        // 0.4% × 250 = 100%, so every hit is dodged and a hit of 10 takes only 1. The dragon flap
        // must be the only sound the level has recorded.
        wear(player, EquipmentSlot.CHEST, "ninja", EPIC, 250);
        level.tick();
        assertEquals(1f, hit(player, byZombie, 10), 1e-5);
        assertEquals(List.of(SoundEvents.ENDER_DRAGON_FLAP), level.sounds);
        takeOff(player);
        ticks(20);
        // Without armour, the same attacker's hit of 5 lands in full.
        assertEquals(5f, hit(player, byZombie, 5));

        // last stand: below 40% health each piece cuts the hit by 20 + level %
        player = fresh();
        byZombie = level.damageSources().mobAttack(zombie(3));
        level.tick();
        wear(player, EquipmentSlot.CHEST, "last_stand", RARE, 5);
        wear(player, EquipmentSlot.LEGS, "last_stand", RARE, 5);
        level.tick();
        // 9 of 20 health is 45%, above the 40% line, so this hit of 2 lands whole and leaves 7.
        player.setHealth(9);
        assertEquals(2f, hit(player, byZombie, 2));
        ticks(20);
        // At 7 health both pieces apply, each cutting 20 + 5 = 25%: 8 × 0.75 × 0.75 = 4.5. The
        // cuts multiply rather than add.
        assertEquals(4.5f, hit(player, byZombie, 8), 1e-5);
        takeOff(player);
        ticks(20);
        assertEquals(2f, hit(player, byZombie, 2), 1e-5);

        // shadow step cancels a hit once per (60 - 0.3 x level) s; from level 100 onto the attacker; level 200: no wait
        for (int[] c : new int[][] {{99, 606, 0, 5}, {100, 600, 3, 5}, {200, 0, 3, 0}}) {
            // Each row holds the level, the expected cooldown, the wearer's x after the hit, and
            // the damage of a second hit 100 ticks later. Level 99 gives (60 − 29.7) s = 606 ticks
            // at x 0. Level 100 gives 600 ticks and moves the wearer onto the zombie at x 3. Level
            // 200 has no cooldown, so the second hit is cancelled as well.
            player = fresh();
            byZombie = level.damageSources().mobAttack(zombie(3));
            level.tick();
            wear(player, EquipmentSlot.CHEST, "shadow_step", LEGENDARY, c[0]);
            level.tick();
            // The first hit is always cancelled, and it leaves the wearer invulnerable and
            // invisible.
            assertEquals(0f, hit(player, byZombie, 5));
            assertTrue(player.hasEffect(AffixcraftEffects.INVULNERABLE_EFFECT) && player.hasEffect(MobEffects.INVISIBILITY));
            assertEquals(c[1], player.getData(ModVariables.GLOBAL_VARIABLES).ShadowStepCooldown);
            assertEquals(c[2], player.getX());
            ticks(100);
            assertEquals(c[3], hit(player, byZombie, 5), "level " + c[0]);
        }
        // This is the level-200 player, whose piece would cancel every hit; once it is off, the
        // hit lands.
        takeOff(player);
        ticks(100);
        assertEquals(5f, hit(player, byZombie, 5));

        // the attacker's pieces: shadow step adds 0.3% a level to direct hits, aether to indirect ones, superior
        // from level 100 its multiplier to both
        player = fresh();
        // Experience 150 only matters for superior from level 100 on, where it gives the 1.3
        // multiplier.
        player.experienceLevel = 150;
        wear(player, EquipmentSlot.CHEST, "shadow_step", LEGENDARY, 100);
        // Shadow step at level 100 adds 30%: the melee 10 becomes 13, while the arrow stays at 10.
        attack(player, 13f, 10f);
        wear(player, EquipmentSlot.CHEST, "aether", TRANSCENDENT, 50);
        // wear replaces the earlier chest piece, so only aether counts here. 0.3% × 50 = 15% turns
        // the arrow's 10 into 11.5.
        attack(player, 10f, 11.5f);
        wear(player, EquipmentSlot.CHEST, "superior", LEGENDARY, 99);
        // Superior below level 100 adds nothing to either hit.
        attack(player, 10f, 10f);
        wear(player, EquipmentSlot.CHEST, "superior", LEGENDARY, 100);
        // At level 100 the 1.3 multiplier raises both hits to 13.
        attack(player, 13f, 13f);
        takeOff(player);
        attack(player, 10f, 10f);
        Zombie wearer = zombie(3);
        wear(wearer, EquipmentSlot.CHEST, "superior", LEGENDARY, 100);
        level.tick();
        // A mob wearer's multiplier is 2, so its hit of 5 takes 10 from the player.
        assertEquals(10f, hit(player, level.damageSources().mobAttack(wearer), 5));
    }

    @Test
    void levelThresholdsUnlockPowersAroundTheWearer() {
        // giant and titan from level 100: a sprinting wearer hits whoever stands by for 25% of its attack damage;
        // titan from level 200: a sneaking wearer breaks the blocks in its grown box, but not unbreakable ones
        record Power(String affix, AffixRarity rarity, int level, float sprintHit, boolean breaks) {}
        // sprintHit is the health the zombie 1.2 blocks away loses, a quarter of the player's
        // attack damage. breaks says whether the dirt at inside goes. bedrock must survive because
        // it is unbreakable, and outside must survive because it lies beyond the box.
        BlockPos inside = new BlockPos(1, 3, 1), bedrock = new BlockPos(-1, 0, 0), outside = new BlockPos(2, 0, 0);
        for (Power c : List.of(new Power("giant", LEGENDARY, 99, 0, false), new Power("giant", LEGENDARY, 100, 0.25f, false),
                new Power("titan", MYTHIC, 99, 0, false), new Power("titan", MYTHIC, 199, 0.25f, false),
                new Power("titan", MYTHIC, 200, 0.25f, true))) {
            ServerPlayer player = fresh();
            Zombie zombie = zombie(1.2);
            level.setBlock(inside, Blocks.DIRT.defaultBlockState(), 3);
            level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
            level.setBlock(outside, Blocks.DIRT.defaultBlockState(), 3);
            level.tick();
            wear(player, EquipmentSlot.CHEST, c.affix(), c.rarity(), c.level());
            level.tick();
            assertEquals(20f, zombie.getHealth());
            // Sprinting and sneaking are both set, so a single tick tests both powers at once.
            player.setSprinting(true);
            player.setShiftKeyDown(true);
            level.tick();
            String name = c.affix() + " " + c.level();
            assertEquals(20 - c.sprintHit(), zombie.getHealth(), 1e-5, name);
            assertEquals(c.breaks(), level.getBlockState(inside).isAir(), name);
            // A broken block drops as an item, so exactly one dirt item must lie nearby when the
            // block breaks, and none otherwise.
            assertEquals(c.breaks() ? 1 : 0, level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5),
                    item -> item.getItem().getItem() == Items.DIRT).size(), name);
            assertFalse(level.getBlockState(bedrock).isAir() || level.getBlockState(outside).isAir(), name);
            takeOff(player);
            // The dirt is put back. Once the piece is off, it must survive 20 ticks, and the
            // zombie must take no further hit.
            level.setBlock(inside, Blocks.DIRT.defaultBlockState(), 3);
            ticks(20);
            assertEquals(20 - c.sprintHit(), zombie.getHealth(), 1e-5, name);
            assertFalse(level.getBlockState(inside).isAir(), name);
        }

        // warden blinds its wearer; from level 100 those within 25 blocks glow, from 200 those within 10 are darkened
        for (int lvl : new int[] {99, 100, 200}) {
            ServerPlayer player = fresh();
            // The zombie at 5 blocks is within both ranges; the one at 20 is only within the glow
            // range.
            Zombie near = zombie(5), far = zombie(20);
            level.tick();
            wear(player, EquipmentSlot.CHEST, "warden", MYTHIC, lvl);
            level.tick();
            assertTrue(player.hasEffect(MobEffects.BLINDNESS));
            // The wearer is never given its own glow or darkness.
            assertFalse(player.hasEffect(MobEffects.GLOWING) || player.hasEffect(MobEffects.DARKNESS));
            assertEquals(lvl >= 100, near.hasEffect(MobEffects.GLOWING));
            assertEquals(lvl >= 100, far.hasEffect(MobEffects.GLOWING));
            assertEquals(lvl >= 200, near.hasEffect(MobEffects.DARKNESS));
            assertFalse(far.hasEffect(MobEffects.DARKNESS));
            takeOff(player);
            ticks(100);
            assertFalse(player.hasEffect(MobEffects.BLINDNESS) || near.hasEffect(MobEffects.GLOWING) || near.hasEffect(MobEffects.DARKNESS));
        }

        // aether from level 100: an indirect hit also strikes those within 5 blocks of the victim for 20% of it
        // a piece; from level 200 its wearer may fly
        for (float[] c : new float[][] {{99, 12.97f, 0}, {100, 13f, 2.6f}, {200, 16f, 3.2f}}) {
            // Each row holds the level, the health the victim loses to an arrow of 10, and the
            // health the bystander loses. Level 99 gives 10 × (1 + 0.3% × 99) = 12.97 with no
            // splash. Level 100 gives 13, plus 20% of 13 = 2.6 on the bystander. Level 200 gives
            // 16 and 3.2.
            ServerPlayer player = fresh();
            // by stands 3 blocks from the victim, within the 5-block reach; away stands 20 blocks
            // off, outside it.
            Zombie victim = zombie(10), by = zombie(13), away = zombie(30);
            level.tick();
            wear(player, EquipmentSlot.CHEST, "aether", TRANSCENDENT, (int) c[0]);
            level.tick();
            DamageSource shot = level.damageSources().mobProjectile(EntityType.ARROW.create(level, EntitySpawnReason.EVENT), player);
            assertEquals(c[1], hit(victim, shot, 10), 1e-4);
            assertEquals(c[2], 20 - by.getHealth(), 1e-4);
            assertEquals(20f, away.getHealth());
            // The end rod particles and the beacon sound appear exactly when the splash lands.
            assertEquals(c[2] > 0, level.particles.contains(ParticleTypes.END_ROD) && level.sounds.contains(SoundEvents.BEACON_DEACTIVATE));
            assertEquals(c[0] >= 200, player.hasEffect(AffixcraftEffects.FLIGHT_EFFECT));
            takeOff(player);
            ticks(20);
            assertFalse(player.hasEffect(AffixcraftEffects.FLIGHT_EFFECT));
            // The victim is reset to full health so that the plain hit of 10 after removal is
            // measured from 20.
            victim.setHealth(20);
            assertEquals(10f, hit(victim, shot, 10), 1e-4);
        }

        // stasis: every 140 ticks each piece adds a stack, up to 10 + level / 10 stacks (amplifier one less)
        ServerPlayer player = fresh();
        // Four pieces at level 50 share a cap of 10 + 50 / 10 = 15 stacks.
        for (EquipmentSlot slot : ARMOUR) wear(player, slot, "stasis", MYTHIC, 50);
        // Each round adds four stacks until the cap: 4, 8, 12, 15, 15, which gives amplifiers one
        // less.
        for (int amplifier : new int[] {3, 7, 11, 14, 14}) {
            // The do-while always ticks at least once, so each round moves on to the next multiple
            // of 140.
            do level.tick(); while (level.getGameTime() % 140 != 0);
            assertEquals(amplifier, player.getEffect(AffixcraftEffects.STASIS_EFFECT).getAmplifier());
        }
        // There are four charge sounds over the five rounds, because the last round, already at
        // the cap, adds no stack.
        assertEquals(4, Collections.frequency(level.sounds, SoundEvents.RESPAWN_ANCHOR_CHARGE));
        takeOff(player);
        // After 399 ticks without the pieces, the effect must be gone.
        ticks(399);
        assertFalse(player.hasEffect(AffixcraftEffects.STASIS_EFFECT));
    }

    private ServerPlayer fresh() {
        // Each call starts a new server and replaces level, so any zombie made earlier belongs to
        // the old world.
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        level = server.overworld();
        return server.addPlayer("Steve");
    }

    private Zombie zombie(double x) {
        Zombie zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.EVENT);
        zombie.setPos(x, 0, 0);
        level.addFreshEntity(zombie);
        return zombie;
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) level.tick();
    }

    private static void wear(LivingEntity wearer, EquipmentSlot slot, String affix, AffixRarity rarity, int lvl) {
        // Any slot other than head, legs or feet, hand slots included, gets a chestplate. The
        // stack that setAffix returns goes straight into the slot.
        Item item = switch (slot) {
            case HEAD -> Items.DIAMOND_HELMET;
            case LEGS -> Items.DIAMOND_LEGGINGS;
            case FEET -> Items.DIAMOND_BOOTS;
            default -> Items.DIAMOND_CHESTPLATE;
        };
        wearer.setItemSlot(slot, AffixManager.setAffix(new ItemStack(item), new Affix(affix, rarity, AffixType.ARMOR), lvl, 0));
    }

    private static void takeOff(LivingEntity wearer) {
        for (EquipmentSlot slot : ARMOUR) wearer.setItemSlot(slot, ItemStack.EMPTY);
    }

    /** The health the hit takes. */
    static float hit(LivingEntity target, DamageSource source, float amount) {
        // Returns health before minus health after, so a cancelled hit gives 0 and a dodge gives
        // the part left over.
        float health = target.getHealth();
        target.hurt(source, amount);
        return health - target.getHealth();
    }

    /** Wears two such pieces for a tick, checks the attributes, takes them off for a tick and checks the attributes are back. */
    private void bonus(LivingEntity wearer, String affix, AffixRarity rarity, int lvl, Map<Holder<Attribute>, Double> expected) {
        // Only the attributes named in expected are read before and checked after. Each check
        // follows a tick, since the bonuses appear and go as the level ticks.
        Map<Holder<Attribute>, Double> before = new HashMap<>();
        expected.keySet().forEach(attribute -> before.put(attribute, wearer.getAttributeValue(attribute)));
        wear(wearer, EquipmentSlot.CHEST, affix, rarity, lvl);
        wear(wearer, EquipmentSlot.LEGS, affix, rarity, lvl);
        level.tick();
        expected.forEach((attribute, value) -> assertEquals(value, wearer.getAttributeValue(attribute), 1e-6, affix + " " + lvl));
        takeOff(wearer);
        level.tick();
        before.forEach((attribute, value) -> assertEquals(value, wearer.getAttributeValue(attribute), 1e-9, affix + " off"));
    }

    /** After a tick, a melee hit and an arrow hit of 10 by the attacker on a fresh zombie. */
    private void attack(ServerPlayer attacker, float melee, float shot) {
        // A fresh zombie at x 3 takes both hits. It is reset to 20 health between them, and 20
        // ticks pass in between, so each hit is measured from full health.
        Zombie zombie = zombie(3);
        level.tick();
        assertEquals(melee, hit(zombie, level.damageSources().mobAttack(attacker), 10), 1e-4);
        zombie.setHealth(20);
        ticks(20);
        assertEquals(shot, hit(zombie, level.damageSources().mobProjectile(EntityType.ARROW.create(level, EntitySpawnReason.EVENT), attacker), 10), 1e-4);
    }
}
