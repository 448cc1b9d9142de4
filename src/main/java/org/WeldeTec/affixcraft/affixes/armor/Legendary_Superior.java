/*
 * Gives armor with the legendary superior affix flat max health and defense for each piece. Once
 * any piece reaches level 100, it also grants a multiplier on many attributes and on the damage
 * the wearer deals. onTick recomputes every modifier each tick from the armor's custom data tags
 * through updateAttribute, and onDamage works out the same multiplier for the attacker on its own.
 * For players the multiplier grows with experience level; other living entities get the full
 * value.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Legendary_Superior implements AffixInterface {
    public Affix AffixID(){
        return new Affix("superior", AffixRarity.LEGENDARY, AffixType.ARMOR);
    }

    /**
     * Two ids let the flat per-piece amount and the multiplier sit on max health and defense at
     * the same time without replacing each other.
     */
    private static final ResourceLocation AFFIX_ADD_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "superior_add");
    private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "superior");

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Only the tier colour code is filled in; no per-level number appears because the flat
        // bonus does not depend on level.
        desc = desc.replace("{1}", level >= 100 ? "§7" : "§8");
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity){
        if(entity instanceof LivingEntity living){
            float totalBonus = 0;
            float totalStat = 0;
            boolean over100 = false;

            // Each matching piece adds 5 regardless of its level, so four pieces give 20 max
            // health and 20 defense. Any single piece at level 100 or more unlocks the multiplier.
            for (ItemStack item : living.getArmorSlots()) {
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                if (tag.getString("affix").equals("superior") && tag.getString("affix_rarity").equals("legendary")) {
                    int level = tag.getInt("affix_level");
                    totalStat += 5;

                    if(level >= 100) over100 = true;
                }
            }

            if(over100){
                // Players get 0.002 per experience level, capped at 1: level 250 gives 0.5, and
                // level 500 and above give 1. Non-players get the cap outright.
                if(living instanceof Player player) {
                    totalBonus = (float) (player.experienceLevel * 0.002);
                    totalBonus = Math.min(totalBonus, 1);
                }
                else{
                    totalBonus = 1;
                }
            }

            // Every call runs each tick even when the amounts are zero, so the values follow armor
            // changes. Flat max health and defense use ADD_VALUE under AFFIX_ADD_ID, while the
            // rest use the multiplier under AFFIX_ID.
            updateAttribute(living, Attributes.MAX_HEALTH, AFFIX_ADD_ID, totalStat, AttributeModifier.Operation.ADD_VALUE);
            updateAttribute(living, ModAttributes.DEFENSE, AFFIX_ADD_ID, totalStat, AttributeModifier.Operation.ADD_VALUE);
            // ADD_MULTIPLIED_TOTAL scales the final value after other modifiers, so a bonus of 0.5
            // turns a total of 20 into 30.
            updateAttribute(living, ModAttributes.DEFENSE, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

            updateAttribute(living, Attributes.ARMOR, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.ARMOR_TOUGHNESS, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.KNOCKBACK_RESISTANCE, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

            updateAttribute(living, Attributes.ATTACK_SPEED, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.OXYGEN_BONUS, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.FLYING_SPEED, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.BLOCK_BREAK_SPEED, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.SUBMERGED_MINING_SPEED, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.WATER_MOVEMENT_EFFICIENCY, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

            updateAttribute(living, Attributes.MOVEMENT_SPEED, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.MAX_HEALTH, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            updateAttribute(living, Attributes.JUMP_STRENGTH, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            // Safe fall distance takes double the multiplier: a bonus of 0.5 gives a factor of 1 +
            // 1, doubling it.
            updateAttribute(living, Attributes.SAFE_FALL_DISTANCE, AFFIX_ID, totalBonus*2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        // Only the attacker's armor counts, and its level matters only for reaching 100, so the
        // bonus equals the onTick multiplier. A player at experience level 100 gets 0.2, turning
        // 10 damage into 12. Below the threshold the amount is left untouched.
        if(sourceEntity instanceof LivingEntity livingSource){
            float damage = event.getAmount();
            float damageBonus = 0;
            boolean over100 = false;

            for (ItemStack item : livingSource.getArmorSlots()) {
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                if (tag.getString("affix").equals("superior") && tag.getString("affix_rarity").equals("legendary")) {
                    int level = tag.getInt("affix_level");

                    if(level >= 100) over100 = true;
                }
            }

            if(over100){
                if(livingSource instanceof Player player) {
                    damageBonus = (float) (player.experienceLevel * 0.002);
                    damageBonus = Math.min(damageBonus, 1);
                }
                else{
                    damageBonus = 1;
                }

                damage *= (1 + damageBonus);

                event.setAmount(damage);
            }
        }
    }
}
