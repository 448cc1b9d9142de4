// Stand-in for the game host: a kind of block, its hardness, its drop and its experience.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class Block {
    private final Item item;
    private final Item drop;
    private final float destroySpeed;
    private final int minExperience;
    private final int maxExperience;
    private final BlockState defaultState = new BlockState(this);

    public Block(Item item, Item drop, float destroySpeed, int minExperience, int maxExperience) {
        this.item = item;
        this.drop = drop;
        this.destroySpeed = destroySpeed;
        this.minExperience = minExperience;
        this.maxExperience = maxExperience;
    }

    public Item asItem() {
        return item;
    }

    public float getDestroySpeed() {
        return destroySpeed;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Drops a broken block's items and experience: posts BlockDropsEvent with the drops as item
     * entities, then adds what is left to the level and awards the experience.
     */
    public static void dropResources(BlockState state, ServerLevel level, BlockPos pos, Entity breaker) {
        Block block = state.getBlock();
        List<ItemEntity> drops = new ArrayList<>();
        // Exactly one of the fixed drop item falls, with no loot table, so the tool and its
        // enchantments never change what drops, unlike the game.
        if (block.drop != null) {
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(block.drop)));
        }
        int experience = block.minExperience + level.random.nextInt(block.maxExperience - block.minExperience + 1);
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, drops, breaker, experience));
        if (event.isCanceled()) return;
        for (ItemEntity drop : event.getDrops()) level.addFreshEntity(drop);
        ExperienceOrb.award(level, pos.getCenter(), event.getDroppedExperience());
    }
}
