/*
 * Stores an item's affix as custom-data tags (name, rarity ID, level and xp) and derives
 * everything else from them. addAffixes scans a living entity's items and gives untagged swords,
 * armor, bows and pickaxes a rolled affix through applyAffix and setAffix. checkUnbreakable then
 * adds or drops the unbreakable component based on rarity and level. grantXp and setXp move level
 * and xp along the curve from getMaxXp, and checkAffixLevel reads the level back only when the
 * stored name and rarity match a given affix.
 */
package org.WeldeTec.affixcraft.core;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Unbreakable;

import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

public class AffixManager {

    /**
     * The xp needed to leave a level grows 2% per level and is truncated. Level 1 needs 100, level
     * 2 needs 102, level 11 needs 121, and level 0 needs 98.
     */
    public static int getMaxXp(int level) {
        // 100 * 1.02^(n-1)
        return (int) (100 * Math.pow(1.02, level-1));
    }

    public static ItemStack setAffix(ItemStack itemstack,  Affix affix, int level, int xp) {
        CustomData.update(DataComponents.CUSTOM_DATA, itemstack, (tag) -> {
            tag.putString("affix", affix.name());
            tag.putString("affix_rarity", affix.rarity().getID());
            tag.putInt("affix_level", level);
            tag.putInt("affix_xp", xp);
        });
        return itemstack;
    }

    /**
     * Adds the level and xp to the stored values, then spends xp on level-ups. Example: stored
     * level 1 with 50 xp, granted 0 levels and 160 xp, gives 210 xp. 210 ≥ 100 leaves 110 at level
     * 2, 110 ≥ 102 leaves 8 at level 3, and 8 < 104 stops, storing level 3 with 8 xp.
     */
    public static ItemStack grantXp(ItemStack itemstack, int level, int xp) {

        CompoundTag customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        AffixRarity affixRarity = AffixRarity.fromString(customData.getString("affix_rarity"));
        int affixLevel = customData.getInt("affix_level");
        int affixXp = customData.getInt("affix_xp");
        int maxLevel = affixRarity.getMaxLevel();
        // A rarity max level of -1 means no cap.
        if (maxLevel == -1) maxLevel = Integer.MAX_VALUE;

        affixLevel += level;
        affixXp += xp;

        // level up and overflow
        while (affixXp >= getMaxXp(affixLevel)) {
            affixXp -= getMaxXp(affixLevel);
            affixLevel++;

            // caps at max level
            if (affixLevel >= maxLevel) break;
        }

        // The loop checks the cap only after a level-up, so a level grant that already passes the
        // cap is clamped here.
        if (affixLevel > maxLevel) affixLevel = maxLevel;
        // Effectively final copies are needed for use inside the lambda.
        int finalAffixLevel = affixLevel;
        int finalAffixXp = affixXp;

        CustomData.update(DataComponents.CUSTOM_DATA, itemstack, (tag) -> {
            tag.putInt("affix_level", finalAffixLevel);
            tag.putInt("affix_xp", finalAffixXp);
        });
        return itemstack;

    }

    /**
     * Resetting both values to 0 makes grantXp treat level and xp as absolute targets, while
     * overflow xp is still turned into levels.
     */
    public static ItemStack setXp(ItemStack itemstack, int level, int xp) {
        CustomData.update(DataComponents.CUSTOM_DATA, itemstack, (tag) -> {
            tag.putInt("affix_level", 0);
            tag.putInt("affix_xp", 0);
        });
        return grantXp(itemstack, level, xp);

    }

    public static void addAffixes(Entity entity) {
        // Only living entities take part; null, dead or non-living entities are skipped.
        if (entity == null || !entity.isAlive()) return;

            if (entity instanceof LivingEntity e) {

            // Players are handled through every inventory slot and get new affixes at level 1.
            // Other living entities are handled through their equipment slots and get a random
            // level.
            if (entity instanceof Player player) {
              for (int i = 0; i < player.getInventory().getContainerSize(); i++) {

                ItemStack item = player.getInventory().getItem(i);

                if (item.isEmpty()) continue;

                    @SuppressWarnings("deprecation")
                    boolean hasAffix = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains("affix");

                  if (!hasAffix) {
                      // applyAffix returns null for items that are not swords, armor, bows or
                      // pickaxes. In that case nothing is written, and checkUnbreakable below also
                      // returns null for the null item.
                      item = applyAffix(item, 1);
                      if (item != null) player.getInventory().setItem(i, item);
                  }

                  // Runs for already-tagged items too, so an item whose level reached 100 since
                  // the last scan becomes unbreakable here.
                  ItemStack checked = checkUnbreakable(item);
                  if (checked != null) 
                      player.getInventory().setItem(i, checked);

                 }

                }else {
                   for (EquipmentSlot slot : EquipmentSlot.values()) {
                        // Works on a copy that is written back with setItemSlot only when an affix
                        // was added or the unbreakable state changed.
                        ItemStack item = e.getItemBySlot(slot).copy();
                        if (item.isEmpty()) continue;

                   @SuppressWarnings("deprecation")
                   boolean hasAffix = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains("affix");


                     if (!hasAffix) {
                         item = applyAffix(item, -1);
                         if (item != null) e.setItemSlot(slot, item);
                      }

                      ItemStack checked = checkUnbreakable(item);
                      if (checked != null) e.setItemSlot(slot, checked);

                     }
                    }
            }
    }

    // level -1 rolls a random level for the affix
    public static ItemStack applyAffix(ItemStack item, int level) {
        Affix affix;
        // Type patterns choose the pool by item class; the first matching case wins.
        switch (item.getItem()) {
            case SwordItem ignored -> affix = AffixRegistry.rollAffix(AffixType.SWORD);
            case ArmorItem ignored -> affix = AffixRegistry.rollAffix(AffixType.ARMOR);
            case BowItem ignored -> affix = AffixRegistry.rollAffix(AffixType.BOW);
            case PickaxeItem ignored -> affix = AffixRegistry.rollAffix(AffixType.PICKAXE);
            default -> { return null; }
        }

        // A random level falls between 1 and getMaxLevel - 1, or between 1 and 500 for uncapped
        // rarities. Because Math.random() is below 1, a max level of 10 gives maxLvl 9 and results
        // 1 through 9.
        if (level == -1) {
            int maxLvl = affix.rarity().getMaxLevel()-1;
            if (affix.rarity().getMaxLevel() == -1) maxLvl = 500;
            level = (int) (Math.random() * maxLvl + 1);
        }

        // Affixes rolled here start with 0 xp.
        return setAffix(item, affix, level, 0);
    }

    /**
     * Returns the stack only when the unbreakable component was added or removed, and null when
     * nothing changed, so callers write back only on a change.
     */
    public static ItemStack checkUnbreakable(ItemStack item) {
        if (item == null || item.isEmpty()) return null;

        CustomData customData = item.get(DataComponents.CUSTOM_DATA);
        if (customData == null) return null;

        CompoundTag tag = customData.copyTag();
        if (!tag.contains("affix")) return null;

            String rarity = tag.getString("affix_rarity");
            int level = tag.getInt("affix_level");
            // Transcendent rarity or level 100 and above makes the item unbreakable. Falling out
            // of both conditions removes the component again, including one the item had from
            // elsewhere.
            boolean shouldBeUnbreakable = rarity.equals("transcendent") || level >= 100;
            boolean isCurrentlyUnbreakable = item.has(DataComponents.UNBREAKABLE);

        if (shouldBeUnbreakable && !isCurrentlyUnbreakable) {
            item.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
            return item;
        }

        if (!shouldBeUnbreakable && isCurrentlyUnbreakable) {
            item.remove(DataComponents.UNBREAKABLE);
            return item;
        }

        return null;
    }

    /**
     * Returns the stored level when the item's affix name and rarity both match the given affix,
     * ignoring case. Returns -1 otherwise, including for empty or untagged items.
     */
    public static int checkAffixLevel(ItemStack item, Affix affix) {
        if (item == null || item.isEmpty()) return -1;

        CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag();

        if (!tag.contains("affix") || !tag.contains("affix_rarity")) return -1;

        String itemAffix = tag.getString("affix");
        String itemRarity = tag.getString("affix_rarity");

        if (!itemAffix.equalsIgnoreCase(affix.name()) ||
                !itemRarity.equalsIgnoreCase(affix.rarity().getID())) return -1;

        return tag.getInt("affix_level");
    }
}
