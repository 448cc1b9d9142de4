// Stand-in for the game host: a player, whose equipment lives in its inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    protected Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public int experienceLevel;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    /** Sends the abilities to the player's client; the server's player does it. */
    public abstract void onUpdateAbilities();

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(Inventory.slotOf(slot, inventory.selected));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // This stub only stores the stack; the game's player also runs its equip handling, such as
        // the equip sound.
        inventory.setItem(Inventory.slotOf(slot, inventory.selected), stack);
    }
}
