/*
 * Checks how affixes are rolled onto gear. A level tick gives each fitting item a player carries
 * or a mob wears an affix tag, and leaves items that already have one as they are. The unbreakable
 * flag follows the item's rarity and level. The second test calls a type's pool directly to see
 * which rarities a minimum rarity lets through. Both tests load the mod first, because the
 * registry and pools they read are filled then.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class AffixRollingTest {

    /** The type of the registered affix the item's tag names. */
    private static AffixType typeOf(CompoundTag tag) {
        // Registry keys join the rarity and the affix name with a dot, so a tag with rarity
        // "transcendent" and affix "a" is looked up as "transcendent.a".
        return AffixRegistry.REGISTRY.get(tag.getString("affix_rarity") + "." + tag.getString("affix")).getType();
    }

    @Test
    void eachTickRollsAffixesOntoPlayerAndMobGear() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve");
        AffixType[] types = {AffixType.SWORD, AffixType.BOW, AffixType.ARMOR, AffixType.PICKAXE};
        ItemStack[] items = {new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.BOW),
                new ItemStack(Items.DIAMOND_CHESTPLATE), new ItemStack(Items.DIAMOND_PICKAXE), new ItemStack(Items.STICK)};
        // Slots 0 to 3 hold one item of each type, in the order of types; slot 4 holds a stick,
        // which matches no type.
        for (int i = 0; i < items.length; i++) player.getInventory().setItem(i, items[i]);

        // One tick is enough for the roll. Every fresh roll starts at level 1 with no experience,
        // and only a transcendent roll makes the item unbreakable.
        level.tick();
        List<CustomData> rolled = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            ItemStack item = player.getInventory().getItem(i);
            CompoundTag tag = item.get(DataComponents.CUSTOM_DATA).copyTag();
            assertEquals(types[i], typeOf(tag));
            assertEquals(1, tag.getInt("affix_level"));
            assertEquals(0, tag.getInt("affix_xp"));
            assertEquals(tag.getString("affix_rarity").equals("transcendent"), item.has(DataComponents.UNBREAKABLE));
            rolled.add(item.get(DataComponents.CUSTOM_DATA));
        }
        // The stick is left without any custom data at all.
        assertNull(player.getInventory().getItem(4).get(DataComponents.CUSTOM_DATA));
        // A second tick must leave each tag equal to the first roll, so an item that already has
        // an affix is not rolled again.
        level.tick();
        for (int i = 0; i < types.length; i++) {
            assertEquals(rolled.get(i), player.getInventory().getItem(i).get(DataComponents.CUSTOM_DATA));
        }

        ItemStack sword = player.getInventory().getItem(0);
        Affix bloodThirsty = new Affix("blood_thirsty", AffixRarity.LEGENDARY, AffixType.SWORD);
        // Setting level 100 by hand makes the next tick mark the legendary sword unbreakable;
        // dropping it to level 5 makes the next tick take the flag away again.
        AffixManager.setAffix(sword, bloodThirsty, 100, 0);
        level.tick();
        assertTrue(player.getInventory().getItem(0).has(DataComponents.UNBREAKABLE));
        AffixManager.setAffix(player.getInventory().getItem(0), bloodThirsty, 5, 0);
        level.tick();
        assertFalse(player.getInventory().getItem(0).has(DataComponents.UNBREAKABLE));

        // A mob's worn piece gets a random level below its rarity's cap; repeat until one is above 1.
        boolean aboveOne = false;
        // Up to 50 fresh zombies are tried, stopping at the first helmet above level 1; the final
        // check fails only if all 50 rolled level 1.
        for (int i = 0; i < 50 && !aboveOne; i++) {
            Zombie zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.EVENT);
            zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
            level.addFreshEntity(zombie);
            level.tick();
            ItemStack helmet = zombie.getItemBySlot(EquipmentSlot.HEAD);
            CompoundTag tag = helmet.get(DataComponents.CUSTOM_DATA).copyTag();
            AffixRarity rarity = AffixRarity.fromString(tag.getString("affix_rarity"));
            int affixLevel = tag.getInt("affix_level");
            assertEquals(AffixType.ARMOR, typeOf(tag));
            // A transcendent roll may reach 500, while any other rarity must stay below its own
            // max level. From level 100 the helmet must also be unbreakable.
            assertTrue(affixLevel >= 1 && affixLevel <= (rarity == AffixRarity.TRANSCENDENT ? 500 : rarity.getMaxLevel() - 1),
                    rarity + " " + affixLevel);
            assertEquals(rarity == AffixRarity.TRANSCENDENT || affixLevel >= 100, helmet.has(DataComponents.UNBREAKABLE));
            aboveOne = affixLevel > 1;
        }
        assertTrue(aboveOne);
    }

    @Test
    void rollAffixKeepsToTheMinimumRarityAndSkipsEmptyRarities() {
        ModLoader.load(Dist.CLIENT);
        Set<AffixRarity> seen = EnumSet.noneOf(AffixRarity.class);
        // Rolling stops once two distinct rarities have turned up, or after 1000 rolls. Asking for
        // mythic must then have given exactly mythic and transcendent, nothing lower.
        for (int i = 0; i < 1000 && seen.size() < 2; i++) {
            seen.add(AffixRegistry.getPool(AffixType.SWORD).rollAffix(AffixRarity.MYTHIC).rarity());
        }
        assertEquals(EnumSet.of(AffixRarity.MYTHIC, AffixRarity.TRANSCENDENT), seen);
        // The pickaxe pool has no mythic or transcendent affix, so only legendary ones come back.
        for (int i = 0; i < 20; i++) {
            assertEquals(AffixRarity.LEGENDARY, AffixRegistry.getPool(AffixType.PICKAXE).rollAffix(AffixRarity.LEGENDARY).rarity());
        }
    }
}
