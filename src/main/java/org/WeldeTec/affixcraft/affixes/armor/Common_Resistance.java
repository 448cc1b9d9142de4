/*
 * Grants flat defense from armour carrying the common resistance affix. Each tick it checks every
 * armour slot whose custom data names this affix and rarity, and sums 5 + 0.5 × level for each
 * match. It then passes the total to updateAttribute under one fixed modifier id that all pieces
 * share.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

@SuppressWarnings("unused")
public class Common_Resistance implements AffixInterface {

    @Override public Affix AffixID() {return new Affix("resistance",
            AffixRarity.COMMON, AffixType.ARMOR);}

    private static final ResourceLocation AFFIX_ID =
            ResourceLocation.fromNamespaceAndPath("affixcraft", "resistance");

    @Override
    public String formatTooltip(String desc, int level) {
        // Uses the same per-piece formula as onTick, so level 4 shows 5 + 2 = 7.
        desc = desc.replace("{amount}", DF.format(5+(0.5* level)));
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        // Any living entity qualifies, not only players, because mobs can wear armour too.
        if (entity instanceof LivingEntity player) {
            double tick_value = 0;
            for (ItemStack item : player.getArmorSlots()) {
                // Items without custom data fall back to an empty tag, so the string reads return
                // empty text and nothing matches.
                CompoundTag tag = item.getOrDefault(
                                DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                        .copyTag();
                String affix = tag.getString("affix");
                String rarity = tag.getString("affix_rarity");

                if (affix.equals("resistance") && rarity.equals("common")) {
                    int affix_level = tag.getInt("affix_level");
                    double affix_value = 5 + (0.5 * affix_level);
                    tick_value += affix_value;
                }
            }
            // Runs even when the total is 0, so the update happens every tick. Two level 4 pieces
            // give 14.
            updateAttribute(player, ModAttributes.DEFENSE, AFFIX_ID,
                    tick_value, AttributeModifier.Operation.ADD_VALUE);
        }
    }
}
