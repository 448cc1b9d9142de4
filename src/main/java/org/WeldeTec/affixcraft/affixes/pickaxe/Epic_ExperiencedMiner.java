/*
 * Raises the experience a broken block drops when the breaking entity's main-hand item carries
 * custom data naming the experienced_miner affix at epic rarity. formatTooltip shows the same
 * bonus percentage that onBlockDrop applies.
 */
package org.WeldeTec.affixcraft.affixes.pickaxe;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class Epic_ExperiencedMiner implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("experienced_miner", AffixRarity.EPIC, AffixType.PICKAXE);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // The bonus percent is 20 plus 3 per level, so level 10 shows 50.
        desc = desc.replace("{amount}", DF.format(20 + 3L * level));
        return desc;
    }

    @Override
    public void onBlockDrop(BlockDropsEvent event, Entity entity, Block block, List<ItemEntity> drops) {
        if (entity instanceof LivingEntity living) {
            ItemStack item = living.getMainHandItem();
            CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // Both strings must match, so this class ignores the same affix at other rarities.
            if (tag.getString("affix").equals("experienced_miner") && tag.getString("affix_rarity").equals("epic")) {
                int exp = event.getDroppedExperience();
                int level = tag.getInt("affix_level");
                // The compound assignment multiplies in double and truncates to int. For example,
                // 7 experience at level 10 becomes 7 * 1.5 = 10.5, which is stored as 10.
                exp *= 1 + (20 + 3 * level) * 0.01;
                event.setDroppedExperience(exp);
            }
        }
    }
}
