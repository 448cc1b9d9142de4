// Stand-in for the game host: the pickaxe kind of item.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(String name) {
        super(name, 1);
    }
}
