// Stand-in for the game host: a few blocks with plain drops.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;

public class Blocks {
    public static final Block AIR = new Block(Items.AIR, null, 0, 0, 0);
    public static final Block DIRT = new Block(Items.DIRT, Items.DIRT, 0.5f, 0, 0);
    public static final Block DIAMOND_ORE = new Block(Items.DIAMOND_ORE, Items.DIAMOND, 3, 3, 7);
    public static final Block BEDROCK = new Block(Items.BEDROCK, null, -1, 0, 0);
}
