/*
 * Turns worn mythic "warden" armor into stat bonuses and area effects on every entity tick. onTick
 * scans the wearer's armor slots and sums per-piece bonuses from the level stored in each item's
 * custom data. It blinds the wearer, and marks or darkens nearby living entities once a single
 * piece reaches level 100 or 200. It then passes the summed totals to updateAttribute for defense,
 * attack damage and max health. formatTooltip fills the tooltip placeholders with the same
 * formulas, so the shown numbers match what onTick applies.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

public class Mythic_Warden implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("warden", AffixRarity.MYTHIC, AffixType.ARMOR);
    }
    /**
     * One modifier id is shared by all three attribute updates in onTick.
     */
    private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "warden");
    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // These are the same per-piece formulas as onTick: level 50 shows 20 for amount and 3.5
        // for damage.
        desc = desc.replace("{amount}", DF.format(10+0.2*level));
        desc = desc.replace("{damage}", DF.format(2+0.03*level));
        // The {1} and {2} placeholders each pick one of two formatting codes, depending on whether
        // the level has reached 100 or 200.
        desc = desc.replace("{1}", level>=100?"\u00a77":"\u00a78");
        desc = desc.replace("{2}", level>=200?"\u00a77":"\u00a78");
        return desc;
    }
    @Override
    public void onTick(EntityTickEvent event, Entity entity){
        if (entity instanceof LivingEntity living){
            float totalBonus = 0;
            float damageBonus = 0;
            boolean worn = false;
            boolean over100 = false;
            boolean over200 = false;
            // Totals stack across pieces, but the thresholds do not: over100 and over200 become
            // true only if a single piece reaches that level, never from the sum.
            for (ItemStack item : living.getArmorSlots()) {
                // Missing custom data falls back to an empty tag, so the string checks fail and
                // the piece is skipped.
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                if (tag.getString("affix").equals("warden")) {
                    if (tag.getString("affix_rarity").equals("mythic")) {
                        int level = tag.getInt("affix_level");
                        // At level 50 this adds 10+0.2*50 = 20 to defense and health, and
                        // 2+0.03*50 = 3.5 to attack damage.
                        totalBonus += (float) (10 + 0.2 * level);
                        damageBonus += (float) (2 + 0.03 * level);
                        if (level >= 100) {
                            over100 = true;
                        }
                        if (level >= 200) {
                            over200 = true;
                        }
                        worn = true;
                    }
                }
            }
            if(worn){
                // Blindness lasts 60 ticks at amplifier 255 and is re-added every tick, so it
                // never runs out while a piece is worn.
                living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 255));
            }
            if (over100){
                // ofSize centres a box 50 wide on the wearer, reaching 25 blocks each way;
                // getPosition(1) is the position at the end of the tick.
                AABB area = AABB.ofSize(living.getPosition(1), 50, 50, 50);
                // Entities with hurtTime above zero are skipped; glowing lasts 20 ticks, so it
                // lapses shortly after a target leaves range.
                entity.level().getEntitiesOfClass(LivingEntity.class, area, target -> target != living && target.hurtTime <= 0).forEach(target -> {
                    target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 20, 0));
                });
            }
            if (over200){
                // This box is 20 wide (10 each way), and darkness lasts 100 ticks.
                AABB area = AABB.ofSize(living.getPosition(1), 20, 20, 20);
                entity.level().getEntitiesOfClass(LivingEntity.class, area, target -> target != living && target.hurtTime <= 0).forEach(target -> {
                    target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0));
                });
            }
             // These run every tick even when no piece matched, passing zero totals.
             updateAttribute(living, ModAttributes.DEFENSE, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_VALUE);
             updateAttribute(living, Attributes.ATTACK_DAMAGE, AFFIX_ID, damageBonus, AttributeModifier.Operation.ADD_VALUE);
             updateAttribute(living, Attributes.MAX_HEALTH, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_VALUE);
        }
    }
}
