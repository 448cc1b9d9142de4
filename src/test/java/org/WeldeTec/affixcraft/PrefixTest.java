/*
 * Checks armour prefixes, stored as a "prefix" string in each piece's custom data. After a level
 * tick, worn prefixes apply their attribute bonuses and effects, and prefixes no longer worn are
 * dropped. Damage is checked through ArmourAffixesTest.hit, whose result is compared with the
 * expected damage amounts. It covers EVERGREEN max health and regeneration, SWIFT speeds,
 * REINFORCED defense, GODLY stat scaling and effect clearing, ECHO and SLAYER hit bonuses, and
 * INFERNAL fire.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class PrefixTest {
    /**
     * ARMOR and PIECES are read in step, so slot i always gets piece i, from feet to head.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    private static final Item[] PIECES = {Items.DIAMOND_BOOTS, Items.DIAMOND_LEGGINGS, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_HELMET};

    @Test
    void wornPrefixesChangeStatsAndHitsUntilTakenOff() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer steve = server.addPlayer("Steve");

        wear(steve, "EVERGREEN", "EVERGREEN", "SWIFT", "REINFORCED");
        level.tick();
        // The expected values for this set: two EVERGREEN pieces take max health from 20 to 30;
        // one SWIFT piece scales base speed 0.1 by 1.2 and attack speed 4 by 1.1; REINFORCED gives
        // 10 defense.
        assertEquals(30.0, steve.getMaxHealth(), 1e-6);
        assertEquals(0.1 * 1.2, steve.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(4 * 1.1, steve.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
        assertEquals(10.0, steve.getAttributeValue(ModAttributes.DEFENSE), 1e-9);
        steve.setHealth(10);
        // No heal yet after these eighteen ticks. The next tick, the 20th since the pieces went
        // on, heals 0.6% of the 30 max health: 10 + 0.18.
        for (int i = 0; i < 18; i++) level.tick();
        assertEquals(10.0, steve.getHealth(), 1e-6);
        level.tick();
        assertEquals(10 + 30 * 0.006, steve.getHealth(), 1e-4);

        // Swapping the pieces drops EVERGREEN, SWIFT and REINFORCED at the next tick.
        wear(steve, "GODLY", "GODLY", "GODLY", "ECHO");
        steve.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200, 0));
        steve.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200, 0));
        level.tick();
        // The new set clears blindness and darkness on the first tick.
        assertFalse(steve.hasEffect(MobEffects.BLINDNESS));
        assertFalse(steve.hasEffect(MobEffects.DARKNESS));
        // REINFORCED's 10 defense is gone once it is no longer worn.
        assertEquals(0.0, steve.getAttributeValue(ModAttributes.DEFENSE));
        IronGolem golem = golem(level);
        steve.setHealth(20);
        // With this set, a 0.9 hit from the golem is taken as 0, while a 1.5 hit lands in full.
        assertEquals(0f, ArmourAffixesTest.hit(steve, level.damageSources().mobAttack(golem), 0.9f));
        assertEquals(1.5f, ArmourAffixesTest.hit(steve, level.damageSources().mobAttack(golem), 1.5f), 1e-4);

        List<Holder<Attribute>> godly = List.of(ModAttributes.DEFENSE, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
                Attributes.KNOCKBACK_RESISTANCE, Attributes.ATTACK_SPEED, Attributes.OXYGEN_BONUS,
                Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, Attributes.FLYING_SPEED, Attributes.BLOCK_BREAK_SPEED,
                Attributes.SUBMERGED_MINING_SPEED, Attributes.WATER_MOVEMENT_EFFICIENCY, Attributes.MOVEMENT_SPEED,
                Attributes.MAX_HEALTH, Attributes.JUMP_STRENGTH);
        // GODLY's 2% a piece, on top of base values alone (the other bonuses are gone); zero bases get 0.5 to show it.
        for (Holder<Attribute> stat : godly) {
            AttributeInstance instance = steve.getAttribute(stat);
            // A zero base is set to 0.5 so the scaling shows. 1.06 is three GODLY pieces at 2%
            // each, added rather than compounded: 1.02³ = 1.0612 would miss the 1e-9 tolerance.
            if (instance.getBaseValue() == 0) instance.setBaseValue(0.5);
            assertEquals(instance.getBaseValue() * 1.06, instance.getValue(), 1e-9, stat.value().getDescriptionId());
        }

        // Empty prefixes clear every slot, so blindness is no longer removed and each stat falls
        // back to its base value.
        wear(steve, "", "", "", "");
        steve.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200, 0));
        level.tick();
        assertTrue(steve.hasEffect(MobEffects.BLINDNESS));
        for (Holder<Attribute> stat : godly) {
            assertEquals(steve.getAttribute(stat).getBaseValue(), steve.getAttributeValue(stat), 1e-9, stat.value().getDescriptionId());
        }

        // Hits by the wearer: ECHO adds 2 a piece to direct hits, then SLAYER multiplies by 1.05 a piece (1.15 on a SLAYER mob).
        wear(steve, "ECHO", "ECHO", "SLAYER", "SLAYER");
        golem = golem(level);
        Arrow arrow = new Arrow(level, steve, new ItemStack(Items.ARROW), ItemStack.EMPTY);
        // A melee hit gains 4 from two ECHO pieces (10 + 4 = 14), and two SLAYER pieces then give
        // 14 × 1.1025 ≈ 15.44. The arrow gets no ECHO bonus: 10 × 1.1025 = 11.025.
        assertEquals(14 * 1.05 * 1.05, ArmourAffixesTest.hit(golem, level.damageSources().mobAttack(steve), 10), 1e-3);
        assertEquals(10 * 1.05 * 1.05, ArmourAffixesTest.hit(golem, level.damageSources().mobProjectile(arrow, steve), 10), 1e-3);
        golem.getPersistentData().putBoolean("SLAYER", true);
        // Against the flagged golem: 14 × 1.15² ≈ 18.52.
        assertEquals(14 * 1.15 * 1.15, ArmourAffixesTest.hit(golem, level.damageSources().mobAttack(steve), 10), 1e-3);

        // INFERNAL: direct hits gain 5% a piece and set the target burning; its wearer takes no fire or lava damage.
        wear(steve, "INFERNAL", "INFERNAL", "", "");
        golem = golem(level);
        // The arrow stays at 10 and lights nothing. Melee gains 5% a piece added together: 10 ×
        // 1.10 = 11, rather than the compounded 11.025. It also sets 80 fire ticks.
        assertEquals(10f, ArmourAffixesTest.hit(golem, level.damageSources().mobProjectile(arrow, steve), 10), 1e-4);
        assertEquals(0, golem.getRemainingFireTicks());
        assertEquals(11f, ArmourAffixesTest.hit(golem, level.damageSources().mobAttack(steve), 10), 1e-4);
        assertEquals(80, golem.getRemainingFireTicks());
        for (var fire : List.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA)) {
            // Fire, burning and lava all deal 0 to the INFERNAL wearer, while the golem takes lava
            // damage in full.
            assertEquals(0f, ArmourAffixesTest.hit(steve, level.damageSources().source(fire), 4), fire.location().toString());
        }
        assertEquals(4f, ArmourAffixesTest.hit(golem, level.damageSources().source(DamageTypes.LAVA), 4));
    }

    /** Puts a piece with each prefix ("" for none) on feet, legs, chest and head. */
    private static void wear(LivingEntity entity, String... prefixes) {
        for (int i = 0; i < ARMOR.length; i++) {
            String prefix = prefixes[i];
            // A pinned affix keeps the tick from rolling one; last_stand stays idle above 40% health.
            ItemStack piece = AffixManager.setAffix(new ItemStack(PIECES[i]),
                    new Affix("last_stand", AffixRarity.RARE, AffixType.ARMOR), 1, 0);
            // The prefix is written into the piece's tag after setAffix has built it.
            CustomData.update(DataComponents.CUSTOM_DATA, piece, tag -> tag.putString("prefix", prefix));
            // An empty prefix leaves the slot empty, rather than holding a piece with no prefix.
            entity.setItemSlot(ARMOR[i], prefix.isEmpty() ? ItemStack.EMPTY : piece);
        }
    }

    /**
     * A fresh golem each time keeps earlier damage and fire from carrying over.
     */
    private static IronGolem golem(ServerLevel level) {
        IronGolem golem = EntityType.IRON_GOLEM.create(level, EntitySpawnReason.EVENT);
        level.addFreshEntity(golem);
        return golem;
    }
}
