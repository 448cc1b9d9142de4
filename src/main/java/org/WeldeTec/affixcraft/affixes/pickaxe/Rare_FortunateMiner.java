/*
 * With some chance, duplicates each item a broken block drops when the breaking entity's main-hand
 * item carries custom data naming the fortunate_miner affix at rare rarity. The percentage shown
 * by formatTooltip is the one onBlockDrop rolls. A single roll covers the whole break, and a
 * success spawns one copy of every drop.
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

public class Rare_FortunateMiner implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("fortunate_miner", AffixRarity.RARE, AffixType.PICKAXE);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // The chance percent is 20 plus 3 per level, for example 50 at level 10.
        desc = desc.replace("{chance}", DF.format(20 + 3L * level));
        return desc;
    }

    @Override
    public void onBlockDrop(BlockDropsEvent event, Entity entity, Block block, List<ItemEntity> drops) {
        // Skip if the block drops itself
        if (drops.stream().anyMatch(itemEntity -> itemEntity.getItem().is(block.asItem()))) {
            // This check runs before the holder is inspected, so such breaks get no bonus whatever
            // tool is used.
            return;
        }

        if (entity instanceof LivingEntity living) {
            ItemStack item = living.getMainHandItem();
            CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (tag.getString("affix").equals("fortunate_miner") && tag.getString("affix_rarity").equals("rare")) {
                int level = tag.getInt("affix_level");
                // Level 10 gives 0.5. From level 27 the value reaches 1.01, so the roll always
                // succeeds.
                double chance = (20 + 3 * level) * 0.01;
                if (Math.random() <= chance) {

                    for (ItemEntity dropEntity : drops) {
                        ItemStack originalStack = dropEntity.getItem();
                        // Each duplicate gets its own copy of the stack and spawns at the block's
                        // centre in the breaker's level. The original drop stays as it is.
                        ItemStack extraStack = originalStack.copy();

                        ItemEntity extraItem = new ItemEntity(
                                entity.level(),
                                event.getPos().getX() + 0.5,
                                event.getPos().getY() + 0.5,
                                event.getPos().getZ() + 0.5,
                                extraStack
                        );
                        entity.level().addFreshEntity(extraItem);
                    }
                }
            }
        }
    }
}
