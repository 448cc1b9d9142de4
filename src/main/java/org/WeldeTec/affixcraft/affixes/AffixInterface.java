package org.WeldeTec.affixcraft.affixes;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

/**Base interface for all affixes.<br>
 * It should probably have an empty constructor
 * @see Affix
 */
public interface AffixInterface {

    /**
     * This formatter is shared by every affix tooltip. It prints at most two decimals and drops
     * trailing zeros, so 5.5 prints as "5.5" and 6.0 prints as "6". DecimalFormat is not
     * thread-safe, so it should only be used from one thread at a time.
     */
    DecimalFormat DF = new DecimalFormat("#.##");

    /**
     * Implementations build a new Affix on every call. The name, rarity and type it returns must
     * match the "affix" and "affix_rarity" strings that the tick and damage handlers compare
     * against the item's custom data.
     */
    Affix AffixID();

    default String getName() {return AffixID().name();}

    default AffixRarity getRarity() {return AffixID().rarity();}

    default AffixType getType() {return AffixID().type();}

    /**Finalises a tooltip by formating the affix description.<br>
     * This method is meant to be overwritten by each affix.
     * @param description Tooltip string from the translation key.
     * @param level Level of the affix to format tooltip with.
     * @return Formatted tooltip string localized by player settings.
     */
    default String formatTooltip(String description, int level) {
        return description;
    }

    /**Runs whenever an entity is damaged around equipment that contains an
     * instance of this affix in the NBT data.
     * @param event Vanilla event data.
     * @param entity Entity taking damage.
     * @param sourceEntity Entity dealing damage.
     */
    default void onDamage(LivingIncomingDamageEvent event, Entity entity,
                           Entity sourceEntity) {}

    /**Runs whenever an entity is killed around equipment that contains an
     * instance of this affix in the NBT data.
     * @param event Vanilla event data.
     * @param entity Entity being killed.
     * @param sourceEntity Entity dealing killing blow.
     */
    default void onDeath(LivingDeathEvent event, Entity entity,
                           Entity sourceEntity) {}

    /**Runs every server tick for any entity equipped with this affix as an
     * NBT tag in the armour.
     * @param event Vanilla event data.
     * @param entity Entity being ticked.
     */
    default void onTick(EntityTickEvent event, Entity entity) {}

    /**Runs every time an entity equipped with this affix as an NBT tag in the
     * armour spawn into a level.
     * @param event Vanilla event data.
     * @param entity Entity spawning.
     */
    default void onSpawn(EntityJoinLevelEvent event, Entity entity) {}

    /**
     * Called when a player breaks a block. The default does nothing.
     */
    default void onBlockBreak(BlockEvent.BreakEvent event, Player player, Block block) {}

    /**
     * Called with the item entities a broken block will drop. An override may change the drops
     * list. The default does nothing.
     */
    default void onBlockDrop(BlockDropsEvent event, Entity entity,
                             Block block, List<ItemEntity> drops) {}

    /**
     * This delegates to ModAttributes so that each affix keeps a single modifier, keyed by id, on
     * the given attribute. Passing the same id again replaces that modifier rather than stacking a
     * second one.
     */
    default void updateAttribute(LivingEntity entity, Holder<Attribute> attribute,
                                 ResourceLocation id, double multiplier, AttributeModifier.Operation operation) {
        ModAttributes.updateAttribute(entity, attribute, id, multiplier, operation);
    }
}
