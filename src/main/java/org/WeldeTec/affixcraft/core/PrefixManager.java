/*
 * Applies the effects of named item prefixes, stored as a "prefix" string in an item's custom
 * data, by scanning every equipment slot through hasPrefix. The damage methods cancel or rescale
 * incoming damage using prefixes found on the target and on the attacker. The tick method counts
 * each prefix on the entity and turns those counts into attribute modifiers through
 * ModAttributes.updateAttribute.
 */
package org.WeldeTec.affixcraft.core;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class PrefixManager {
    private static final ResourceLocation EVERGREEN_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "evergreen");
    private static final ResourceLocation SWIFT_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "swift");
    private static final ResourceLocation REINFORCED_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "reinforced");
    private static final ResourceLocation GODLY_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "godly");

    /**
     * The match is exact and case-sensitive. A stack without custom data, or without the key,
     * reads as an empty string and so matches no name in PREFIXES.
     */
    public static boolean hasPrefix(ItemStack stack, String prefix) {
        CompoundTag tag = stack
                .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag();
        return tag.getString("prefix").equals(prefix);
    }
    /**
     * Each entry is an upper-case prefix name in the form the hooks below pass to hasPrefix.
     */
    public static String[] PREFIXES = {
            "SLAYER",
            "ECHO",
            "EVERGREEN",
            "SWIFT",
            "REINFORCED",
            "GODLY",
            "INFERNAL"
    };

    /**
     * Cancels the hit when the target wears any GODLY item and the incoming amount is below 1.0.
     * For example, 0.5 damage is dropped entirely, while 1.0 passes.
     */
    public static void afterEntityAttacked(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            for (var item : entity.getAllSlots()) {
                if (PrefixManager.hasPrefix(item, "GODLY")) {
                    if (event.getAmount() < 1.0f) {
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    /**
     * Reads the amount once, lets each prefix rule adjust the running value in order, and writes
     * it back at the end. Because ECHO's flat bonus comes first, it is later scaled by SLAYER and
     * INFERNAL. Example with 10 base damage and one ECHO, one SLAYER and one INFERNAL piece on the
     * attacker against an unflagged target: 10 + 2 = 12, then 12 × 1.05 = 12.6, then 12.6 × 1.05 =
     * 13.23.
     */
    public static void onEntityAttacked(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            float amount = event.getAmount();

            // INFERNAL: immune to fire and lava damage
            if (event.getSource().is(net.minecraft.world.damagesource.DamageTypes.IN_FIRE)
                    || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.ON_FIRE)
                    || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.LAVA)) {
                // One matching piece anywhere on the target is enough. The amount is still written
                // back below, but the event stays canceled.
                for (var item : entity.getAllSlots()) {
                    if (PrefixManager.hasPrefix(item, "INFERNAL")) {
                        event.setCanceled(true);
                    }
                }
            }

            // ECHO: +2 damage per piece on direct hits
            if (event.getSource().isDirect() && event.getSource().getEntity() instanceof LivingEntity attacker) {
                for (var item : attacker.getAllSlots()) {
                    if (PrefixManager.hasPrefix(item, "ECHO")) {
                        amount += 2.0f;
                    }
                }
            }

            // Unlike ECHO, this also applies to indirect hits. Each SLAYER piece multiplies the
            // amount by 1.05, or by 1.15 when the target has the SLAYER persistent flag. Two
            // pieces against a flagged target give 1.15 × 1.15 = 1.3225.
            if (event.getSource().getEntity() instanceof LivingEntity attacker) {
                for (var item : attacker.getAllSlots()) {
                    float bonus = 5.0f;
                    if (entity.getPersistentData().getBoolean("SLAYER")) {
                        bonus += 10;
                    }
                    if (PrefixManager.hasPrefix(item, "SLAYER")) {
                        amount *= 1.0f + (bonus / 100.0f);
                    }
                }
            }

            if (event.getSource().getEntity() instanceof LivingEntity attacker && event.getSource().isDirect()) {
                int infernalCount = 0;
                for (var item : attacker.getAllSlots()) {
                    if (PrefixManager.hasPrefix(item, "INFERNAL")) infernalCount++;
                }
                // The bonus is 5% per piece, so three pieces multiply the damage by 1.15. The
                // target is also set burning for 80 ticks, which is four seconds.
                if (infernalCount > 0) {
                    double scaleFactor = 0.05;
                    amount *= (float) (1.0 + infernalCount * scaleFactor);
                    entity.setRemainingFireTicks(80);
                }
            }

            event.setAmount(amount);
        }
    }


    /**
     * Counts are rebuilt every tick from the worn items. When an item is removed its count drops
     * to 0, and updateAttribute then strips the matching modifier.
     */
    public static void onEntityTick(EntityTickEvent event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            // Reset counts every tick so deactivation works
            int evergreenCount = 0;
            int swiftCount = 0;
            int reinforcedCount = 0;
            int godlyCount = 0;

            for (var item : entity.getAllSlots()) {
                // ECHO removes blindness and darkness again on every tick while it is worn.
                if (PrefixManager.hasPrefix(item, "ECHO")) {
                    entity.removeEffect(MobEffects.BLINDNESS);
                    entity.removeEffect(MobEffects.DARKNESS);
                }

                if (PrefixManager.hasPrefix(item, "EVERGREEN")) evergreenCount++;
                if (PrefixManager.hasPrefix(item, "SWIFT")) swiftCount++;
                if (PrefixManager.hasPrefix(item, "REINFORCED")) reinforcedCount++;
                if (PrefixManager.hasPrefix(item, "GODLY")) godlyCount++;
            }

            // EVERGREEN: extra max health per piece, removed if count = 0
            double evergreenHPBonus = evergreenCount * 5.0; // +5 max HP per piece
            // EVERGREEN uses its own id, so it stacks with the GODLY max-health modifier, and
            // totals multiply after flat additions. Base 20 with one EVERGREEN and one GODLY piece
            // gives (20 + 5) × 1.02 = 25.5.
            ModAttributes.updateAttribute(
                    entity,
                    Attributes.MAX_HEALTH,
                    EVERGREEN_ID,
                    evergreenHPBonus,
                    AttributeModifier.Operation.ADD_VALUE
            );

            // Regen 0.3% of max health per piece every second
            if (evergreenCount > 0 && entity.tickCount % 20 == 0) {
                double regenPercent = evergreenCount * 0.003;
                double heal = entity.getMaxHealth() * regenPercent;
                entity.heal((float) heal);
            }

            // SWIFT: scaled movement/attack speed
            double speedBonus = swiftCount * 0.2;
            double attackBonus = swiftCount * 0.1;
            // ADD_MULTIPLIED_BASE scales only the base value: one piece adds 20% of base movement
            // speed and 10% of base attack speed. One id can serve both attributes because ids are
            // tracked per attribute.
            ModAttributes.updateAttribute(entity, Attributes.MOVEMENT_SPEED, SWIFT_ID, speedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            ModAttributes.updateAttribute(entity, Attributes.ATTACK_SPEED, SWIFT_ID, attackBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

            // REINFORCED: +10 defense per piece
            double defenseFlat = reinforcedCount * 10.0;
            ModAttributes.updateAttribute(entity, ModAttributes.DEFENSE, REINFORCED_ID, defenseFlat, AttributeModifier.Operation.ADD_VALUE);

            //GODLY: 2% extra stats per piece worn
            double godlyStatBonus = godlyCount * 0.02; // +2% per piece

            // Attributes for GODLY
            ModAttributes.updateAttribute(entity, ModAttributes.DEFENSE, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.ARMOR, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.ARMOR_TOUGHNESS, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.KNOCKBACK_RESISTANCE, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.ATTACK_SPEED, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.OXYGEN_BONUS, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.FLYING_SPEED, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.BLOCK_BREAK_SPEED, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.SUBMERGED_MINING_SPEED, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.WATER_MOVEMENT_EFFICIENCY, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.MOVEMENT_SPEED, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.MAX_HEALTH, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.JUMP_STRENGTH, GODLY_ID, godlyStatBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            ModAttributes.updateAttribute(entity, Attributes.SAFE_FALL_DISTANCE, GODLY_ID, godlyStatBonus * 2.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
    }
}
