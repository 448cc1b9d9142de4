// Stand-in for the game host: the armour kind of item, worn in one slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(String name, EquipmentSlot slot) {
        super(name, 1);
        this.slot = slot;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }
}
