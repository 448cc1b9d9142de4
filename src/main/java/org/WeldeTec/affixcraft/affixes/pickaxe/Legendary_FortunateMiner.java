/*
 * Spawns extra copies of a broken block's drops when the breaking entity's main-hand item carries
 * custom data naming the fortunate_miner affix at legendary rarity. The level's percentage splits
 * into guaranteed copies (whole hundreds) and a chance for one more (the remainder). onBlockDrop
 * rolls that chance once per break, and spawnExtra creates each copy.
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

public class Legendary_FortunateMiner implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("fortunate_miner", AffixRarity.LEGENDARY, AffixType.PICKAXE);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // This uses the same split as onBlockDrop. Level 60 gives 200 percent, shown as 2 extra
        // and a chance of 0.
        desc = desc.replace("{extra}", DF.format((20 + 3L * level) / 100));
        desc = desc.replace("{chance}", DF.format((20 + 3L * level) % 100));
        return desc;
    }

    @Override
    public void onBlockDrop(BlockDropsEvent event, Entity entity, Block block, List<ItemEntity> drops) {
        // Skip if the block drops itself
        if (drops.stream().anyMatch(itemEntity -> itemEntity.getItem().is(block.asItem()))) {
            // This runs before the holder check, so blocks that drop themselves never get copies.
            return;
        }

        if (entity instanceof LivingEntity living) {
            ItemStack item = living.getMainHandItem();
            CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (tag.getString("affix").equals("fortunate_miner") && tag.getString("affix_rarity").equals("legendary")) {

                int level = tag.getInt("affix_level");
                // At level 30, 110 splits into 1 guaranteed copy and a 0.10 chance. At level 60,
                // 200 splits into 2 guaranteed copies and a 0 chance, which succeeds only if
                // Math.random() returns exactly 0.
                int extra = (20 + 3 * level) / 100;
                double chance = ((20 + 3 * level) % 100) * 0.01;

                if (Math.random() <= chance) {
                    extra++;
                }

                for (ItemEntity dropEntity : drops) {
                    // Every drop gets extra copies, so three drops with extra 1 spawn three
                    // entities, and extra 0 spawns none.
                    for (int i = 0; i < extra; i++) {
                        spawnExtra(entity, event, dropEntity.getItem());
                    }
                }
            }

        }
    }

    /**
     * Copies the stack so the new entity does not share it with the original drop. It places the
     * entity at the block's centre with an upward speed of 0.2 and a random horizontal push
     * between -0.05 and 0.05.
     */
    private void spawnExtra(Entity entity, BlockDropsEvent event, ItemStack stack) {
        ItemStack extraStack = stack.copy();

        ItemEntity extraItem = new ItemEntity(
                entity.level(),
                event.getPos().getX() + 0.5,
                event.getPos().getY() + 0.5,
                event.getPos().getZ() + 0.5,
                extraStack
        );
        extraItem.setDeltaMovement((Math.random() - 0.5) * 0.1, 0.2, (Math.random() - 0.5) * 0.1);
        entity.level().addFreshEntity(extraItem);
    }
}
