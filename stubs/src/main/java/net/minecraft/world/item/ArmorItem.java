// Stand-in for the game host: the armour kind of item.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(String name) {
        super(name, 1);
    }
}
