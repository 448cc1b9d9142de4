/*
 * Makes an entity wearing legendary giant armour larger and sturdier. Each tick, matching pieces
 * add 0.5 × level percent to a shared scale factor and 0.2 × level to defense. The scale factor
 * drives multiplicative modifiers on size, health, safe fall distance and step height, with
 * smaller shares going to speed and jump. Pieces at level 100 or more also let the wearer trample
 * nearby entities while sprinting.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

@SuppressWarnings("unused")
public class Legendary_Giant implements AffixInterface {

    @Override public Affix AffixID() {return new Affix("giant",
            AffixRarity.LEGENDARY, AffixType.ARMOR);}

    private static final ResourceLocation AFFIX_ID =
            ResourceLocation.fromNamespaceAndPath("affixcraft", "giant");

    @Override
    public String formatTooltip(String desc, int level) {
        desc = desc.replace("{amount}", DF.format(0.5* level));
        desc = desc.replace("{defense}", DF.format(0.2* level));
        // Chooses a formatting code based on whether the level reaches 100, the same threshold
        // that unlocks the trample.
        desc = desc.replace("{1}", level>=100 ? "§7" : "§8");
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if(entity instanceof LivingEntity player) {
            float scale_value = 0; double attack_value = 0;
            double defense_value = 0;
            for(ItemStack item : player.getArmorSlots()){
                CompoundTag tag = item.getOrDefault(
                        DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String affix = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if(affix.equals("giant") && rarity.equals("legendary")){
                    int affix_level = tag.getInt("affix_level");
                    // Level 100 adds 0.5 per piece, so four such pieces give 2.0, which is +200%
                    // of base for the scaled attributes below.
                    scale_value += (float) (0.5* affix_level * 0.01);
                    defense_value += 0.2 * affix_level;

                    // Each level-100 piece adds a quarter of attack damage to the trample,
                    // reaching 1.0 with four pieces.
                    if(affix_level >= 100)
                        attack_value += 0.25;
                }
            }

            if(attack_value > 0 && player.isSprinting()){
                // inflate grows the hitbox by 1.25 blocks on every side.
                AABB checkBox = player.getBoundingBox().inflate(1.25);

                // With attack damage 8 and two qualifying pieces, the trample deals 8 × 0.5 = 4.
                float attack_dmg = (float)
                        (player.getAttributeValue(Attributes.ATTACK_DAMAGE) *
                                attack_value);

                // The wearer is excluded, and targets still in their hurt animation are skipped,
                // so each is hit at most once per animation.
                entity.level().getEntitiesOfClass(LivingEntity.class, checkBox,
                                target -> target != player && target.hurtTime <= 0)
                        .forEach(target -> target.hurt(target.damageSources()
                                .mobAttack(player), attack_dmg));
            }

            // All six updates run every tick, passing zero values when no piece matches.
            updateAttribute(player, ModAttributes.DEFENSE, AFFIX_ID,
                    defense_value, AttributeModifier.Operation.ADD_VALUE);

            // Speed and jump receive 60% and 40% of the scale factor, so 0.5 gives +30% speed and
            // +20% jump.
            updateAttribute(player, Attributes.MOVEMENT_SPEED, AFFIX_ID,
                    scale_value * 0.6, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(player, Attributes.MAX_HEALTH, AFFIX_ID,
                    scale_value, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(player, Attributes.SCALE, AFFIX_ID,
                    scale_value, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(player, Attributes.JUMP_STRENGTH, AFFIX_ID,
                    scale_value * 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(player, Attributes.SAFE_FALL_DISTANCE, AFFIX_ID,
                    scale_value, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(player, Attributes.STEP_HEIGHT, AFFIX_ID,
                    scale_value, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        }
    }

}
