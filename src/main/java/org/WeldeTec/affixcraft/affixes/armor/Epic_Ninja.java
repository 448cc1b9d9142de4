/*
 * Combines a dodge chance with a speed boost for armour carrying the epic ninja affix. On incoming
 * damage, each matching piece rolls a chance of 0.4 × level percent, and the first success stops
 * the rolls. A dodge cuts the damage to a tenth and may play a sound. Each tick the pieces'
 * bonuses of 0.5 × level percent are summed into one movement speed modifier keyed by NINJA_ID.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

@SuppressWarnings("unused")
public class Epic_Ninja implements AffixInterface {

    @Override public Affix AffixID() {return new Affix("ninja",
            AffixRarity.EPIC, AffixType.ARMOR);}

    private static final ResourceLocation NINJA_ID =
            ResourceLocation.fromNamespaceAndPath("affixcraft", "ninja");

    @Override
    public String formatTooltip(String desc, int level) {
        // Both values are percentages, so level 20 shows 10 and 8.
        desc = desc.replace("{amount}", DF.format(0.5*level));
        desc = desc.replace("{dodge}", DF.format(0.4*level));
        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity,
                         Entity sourceEntity) {
        if(entity instanceof LivingEntity player) {
            float dmg = event.getAmount(); boolean dodge = false;
            for(ItemStack item : player.getArmorSlots()){
                CompoundTag tag = item.getOrDefault(
                        DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                String affix = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if(affix.equals("ninja") && rarity.equals("epic")){
                    int affix_level = tag.getInt("affix_level");
                    // Converts the percentage to a probability: level 25 gives 0.4 × 25 × 0.01 =
                    // 0.1, a 10% chance for that piece.
                    double dodge_value = 0.4 * affix_level * 0.01;

                    // Each piece rolls on its own, so wearing several pieces raises the overall
                    // chance. The first success ends the loop.
                    if(Math.random() <= dodge_value) {
                        dodge = true; break;
                    }
                }
            }

            if(dodge){
                // A dodge keeps 10% of the hit, so 8 damage becomes 0.8.
                dmg *= 0.1f;
                // The sound plays only when the entity is outside its invulnerability frames and
                // only on the server. Passing null as the player means no listener is excluded.
                if (entity.invulnerableTime <= 0)
                    if(player.level() instanceof ServerLevel level)
                        level.playSound(null, player.blockPosition(),
                                SoundEvents.ENDER_DRAGON_FLAP,
                                SoundSource.PLAYERS, 1, 1);
            }
            // The amount is written back even without a dodge, in which case it is unchanged.
            event.setAmount(dmg);
        }
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if(entity instanceof LivingEntity player) {
            float tick_value = 0;
            for(ItemStack item : player.getArmorSlots()){
                CompoundTag tag = item.getOrDefault(
                                DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                        .copyTag();
                String affix = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if(affix.equals("ninja") && rarity.equals("epic")){
                    int affix_level = tag.getInt("affix_level");
                    // Level 20 adds 0.1, which is +10% of base speed through ADD_MULTIPLIED_BASE.
                    float affix_value = (float) (0.5* affix_level * 0.01);
                    tick_value += affix_value;
                }
            }

            AttributeInstance speedAttr = player.getAttribute(
                    Attributes.MOVEMENT_SPEED);
            // Entities without a movement speed attribute are left untouched.
            if(speedAttr == null) return;
            if (tick_value > 0) {
                // The old modifier is removed first because an attribute instance rejects a second
                // permanent modifier with the same id. Removing it when the total is 0 clears the
                // boost once the armour is taken off.
                speedAttr.removeModifier(NINJA_ID);
                speedAttr.addPermanentModifier(new AttributeModifier(NINJA_ID,
                        tick_value, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            } else speedAttr.removeModifier(NINJA_ID);
        }
    }

}
