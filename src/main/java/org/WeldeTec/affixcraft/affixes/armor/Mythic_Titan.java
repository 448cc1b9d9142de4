/*
 * Turns armor with the mythic titan affix into size and bulk bonuses: per level it grows scale,
 * max health, movement, jump, safe fall and step height, and adds flat defense. Pieces at level
 * 100 make the wearer damage nearby living entities while sprinting. Any piece at level 200 lets
 * the wearer break the surrounding blocks while sneaking. Everything is recomputed in onTick from
 * the armor's custom data tags, and the attribute modifiers are refreshed through updateAttribute
 * every tick.
 */
package org.WeldeTec.affixcraft.affixes.armor;

import net.minecraft.core.BlockPos;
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

public class Mythic_Titan implements AffixInterface{
    public Affix AffixID(){
        return new Affix("titan", AffixRarity.MYTHIC, AffixType.ARMOR);
    }

    private static final ResourceLocation AFFIX_ID = ResourceLocation.fromNamespaceAndPath("affixcraft", "titan");

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // Matches onTick: at level 100 the percent bonus shows 50 and defense shows 20. {1} and
        // {2} mark the level-100 and level-200 tiers.
        desc = desc.replace("{amount}", DF.format((0.5 * level)));
        desc = desc.replace("{defense}", DF.format((0.2 * level)));
        desc = desc.replace("{1}", level >= 100 ? "§7" : "§8");
        desc = desc.replace("{2}", level >= 200 ? "§7" : "§8");
        return desc;
    }

    @Override
    public void onTick(EntityTickEvent event, Entity entity) {
        if (entity instanceof LivingEntity living) {
            float totalBonus = 0;
            double damagePercent = 0;
            double defense = 0;
            boolean breakBlocks = false;

            for (ItemStack item : living.getArmorSlots()) {
                CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                if (tag.getString("affix").equals("titan") && tag.getString("affix_rarity").equals("mythic")) {
                    int level = tag.getInt("affix_level");

                    // Adds 0.5 percent per level per piece: one level-100 piece gives 0.5, which
                    // means +50 percent base scale and max health.
                    totalBonus += (float) (0.5 * level * 0.01);
                    // 0.2 defense per level per piece, as legendary giant adds it.
                    defense += 0.2 * level;

                    // Trample damage adds a quarter for each level-100 piece, so four such pieces
                    // deal the wearer's full attack damage.
                    if(level >= 100) damagePercent += 0.25;
                    if(level >= 200) breakBlocks = true;
                }
            }

            if(damagePercent > 0){
                if(living.isSprinting()){
                    // Targets are living entities whose boxes touch the wearer's box grown by 1.25
                    // on each side. The wearer and any entity still in hurt time are excluded, so
                    // a target is hit again only after its hurt time runs out.
                    AABB area = living.getBoundingBox().inflate(1.25);

                    float finalDamage = (float) (living.getAttributeValue(Attributes.ATTACK_DAMAGE) * damagePercent);

                    entity.level().getEntitiesOfClass(
                            LivingEntity.class,
                            area,
                            e -> e != living && e.hurtTime <= 0
                    ).forEach(e -> e.hurt(e.damageSources().mobAttack(living), finalDamage));
                }
            }

            if(breakBlocks){
                if(living.isShiftKeyDown()){
                    BlockPos center = living.blockPosition();
                    // The region is sized from the bounding box, so it grows with scale. A 0.6 by
                    // 1.8 box gives half widths of 1 and a height of 2, which is a 3 by 3 by 3
                    // cube from the feet upward. The floor under the feet is left intact.
                    int halfX = (int) (living.getBoundingBox().getXsize() / 2) + 1;
                    int fullY = (int) living.getBoundingBox().getYsize() + 1;
                    int halfZ = (int) (living.getBoundingBox().getZsize() / 2) + 1;

                    for (BlockPos pos : BlockPos.betweenClosed(center.offset(-halfX, 0, -halfZ), center.offset(halfX, fullY, halfZ))) {
                        // A negative destroy speed marks unbreakable blocks such as bedrock, which
                        // are skipped. The true flag makes broken blocks drop items, and this runs
                        // every tick while the wearer sneaks.
                        if (living.level().getBlockState(pos).getDestroySpeed(living.level(), pos) >= 0) living.level().destroyBlock(pos, true);
                    }
                }
            }

            updateAttribute(living, ModAttributes.DEFENSE, AFFIX_ID, defense, AttributeModifier.Operation.ADD_VALUE);

            // Movement speed gets 0.6 and jump strength 0.4 of the bonus, and the others get the
            // full amount, all on base value. A bonus of 0.5 gives +30 percent speed and +20
            // percent jump.
            updateAttribute(living, Attributes.MOVEMENT_SPEED, AFFIX_ID, totalBonus * 0.6, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(living, Attributes.MAX_HEALTH, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(living, Attributes.SCALE, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(living, Attributes.JUMP_STRENGTH, AFFIX_ID, totalBonus * 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(living, Attributes.SAFE_FALL_DISTANCE, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            updateAttribute(living, Attributes.STEP_HEIGHT, AFFIX_ID, totalBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        }
    }
}
