// Stand-in for the game host: the bow kind of item.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(String name) {
        super(name, 1);
    }
}
