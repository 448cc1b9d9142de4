/*
 * Trades defense for movement speed on rare "light_weighted" armor. Each tick, onTick sums a speed
 * fraction and a defense change from each matching piece's stored level. It applies both under one
 * modifier id through updateAttribute. formatTooltip shows the same two formulas, with the defense
 * change written as a positive number.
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
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Rare_LightWeighted implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("light_weighted", AffixRarity.RARE, AffixType.ARMOR);
    }
    /**
     * This id is used for both modifiers this affix applies.
     */
    private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "light_weight");
    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        desc = desc.replace("{amount}", DF.format(10+0.5*level));
        desc = desc.replace("{damage}", DF.format(10-0.5*level));
        return desc;
    }
    @Override
    public void onTick(EntityTickEvent event, Entity entity){
        if (entity instanceof LivingEntity living) {
            float totalSpeedBonus = 0;
            double defense = 0;
            for (ItemStack item : living.getArmorSlots()) {
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                if (tag.getString("affix").equals("light_weighted")) {
                    if (tag.getString("affix_rarity").equals("rare")) {
                        int level = tag.getInt("affix_level");
                        // The percent becomes a fraction: level 10 gives 15, then 0.15, which
                        // ADD_MULTIPLIED_BASE adds as 15% of base speed.
                        totalSpeedBonus += (float) ((10 + 0.5 * level) * 0.01);
                        // The penalty shrinks as the level rises: level 10 gives -5, level 20
                        // gives zero, and higher levels make it positive.
                        defense+=-(10-0.5*level);
                    }
                }

            }
            // This is called every tick even with no matching piece, passing zero values.
            updateAttribute(living, Attributes.MOVEMENT_SPEED, AFFIX_ID, totalSpeedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(living, ModAttributes.DEFENSE, AFFIX_ID, defense, AttributeModifier.Operation.ADD_VALUE);
        }
    }
}
