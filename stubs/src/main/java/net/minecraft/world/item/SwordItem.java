// Stand-in for the game host: the sword kind of item.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(String name) {
        super(name, 1);
    }
}
