// Stand-in for the game host: the state of a block at a position.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block getBlock) {
    public float getDestroySpeed(Level level, BlockPos pos) {
        return getBlock.getDestroySpeed();
    }

    public boolean isAir() {
        return getBlock == Blocks.AIR;
    }

    public boolean isSolid() {
        // Unlike the game, any non-air block counts as solid.
        return !isAir();
    }
}
