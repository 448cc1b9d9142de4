/*
 * Trades movement speed for defense on armour carrying the epic stone wall affix. Each tick, every
 * matching piece subtracts (20 + level) percent of base speed and adds 10 + level defense. Both
 * totals then go through updateAttribute under the single AFFIX_ID.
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

@SuppressWarnings("unused")
public class Epic_StoneWall implements AffixInterface {

    @Override public Affix AffixID() {return new Affix("stone_wall",
            AffixRarity.EPIC, AffixType.ARMOR);}

    private static final ResourceLocation AFFIX_ID =
            ResourceLocation.fromNamespaceAndPath("affixcraft", "stone_wall");

    @Override
    public String formatTooltip(String desc, int level) {
        // The tooltip numbers match onTick: level 5 shows 15 defense and a 25 percent slowdown.
        desc = desc.replace("{amount}", DF.format(10+level));
        desc = desc.replace("{speed}", DF.format(20+level));
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if(entity instanceof LivingEntity player) {
            float speed_value = 0; double defense_value = 0;
            for(ItemStack item : player.getArmorSlots()){
                CompoundTag tag =
                        item.getOrDefault(DataComponents.CUSTOM_DATA,
                                CustomData.EMPTY).copyTag();
                String affix = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if(affix.equals("stone_wall") && rarity.equals("epic")){
                    int affix_level = tag.getInt("affix_level");
                    // Level 5 yields 0.25. It is subtracted below, so the speed total is negative.
                    float speed = (float) ((20+affix_level) * 0.01);
                    // Two level 5 pieces sum to -0.5, which halves base speed through
                    // ADD_MULTIPLIED_BASE.
                    speed_value -= speed;
                    defense_value += 10+affix_level;
                }
            }

            // Both updates run every tick, including with zero totals when nothing matches.
            // Sharing one id is possible because speed and defense are separate attributes.
            updateAttribute(player, Attributes.MOVEMENT_SPEED, AFFIX_ID,
                    speed_value, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

            updateAttribute(player, ModAttributes.DEFENSE, AFFIX_ID,
                    defense_value, AttributeModifier.Operation.ADD_VALUE);
        }
    }

}
