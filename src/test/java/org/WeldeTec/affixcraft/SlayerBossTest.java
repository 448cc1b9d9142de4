/*
 * Runs one server scenario from start to end: Steve, holding a sword with a level-10000 slayer
 * affix, kills mobs, and the test checks which kills raise a slayer, how it is scaled, armed and
 * aimed, how its boss bars follow nearby players and its health, and what it drops when it dies.
 * Each step builds on the level the earlier steps left, so the checks only hold in this order.
 * spawn places the victims, and gear checks one equipment piece and returns its prefix.
 */
package org.WeldeTec.affixcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;
import org.junit.jupiter.api.Test;

class SlayerBossTest {
    /**
     * A 400-block cube around the origin; every entity here stays within about 50 blocks of it, so
     * each query sees them all.
     */
    private static final AABB ALL = new AABB(-200, -200, -200, 200, 200, 200);

    @Test
    void aSlayerSwordKillRaisesABossWithItsBarAndLoot() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer steve = server.addPlayer("Steve");
        steve.setPos(2, 0, 0);
        // Level 10000 makes the chance min(100, 100) / 100: every direct kill raises a slayer.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // The last argument is the xp toward the next level, left at zero.
        AffixManager.setAffix(sword, new Affix("slayer", AffixRarity.TRANSCENDENT, AffixType.SWORD), 10000, 0);
        steve.setItemInHand(InteractionHand.MAIN_HAND, sword);

        // A villager, a player and an arrow's kill raise none.
        LivingEntity villager = spawn(level, EntityType.VILLAGER, 0, 0, 0);
        villager.hurt(level.damageSources().mobAttack(steve), 100f);
        ServerPlayer alex = server.addPlayer("Alex");
        alex.hurt(level.damageSources().mobAttack(steve), 100f);
        LivingEntity shot = spawn(level, EntityType.ZOMBIE, 0, 0, 0);
        shot.hurt(level.damageSources().mobProjectile(EntityType.ARROW.create(level, EntitySpawnReason.EVENT), steve), 100f);
        assertFalse(villager.isAlive() || alex.isAlive() || shot.isAlive());
        // Only Steve is left alive, so none of these three kills raised a slayer.
        assertEquals(List.of(steve), level.getEntitiesOfClass(LivingEntity.class, ALL, e -> true));

        // Direct kills of a zombie and a skeleton raise one slayer each.
        spawn(level, EntityType.ZOMBIE, 0, 0, 0).hurt(level.damageSources().mobAttack(steve), 100f);
        spawn(level, EntityType.SKELETON, 0, 0, 10).hurt(level.damageSources().mobAttack(steve), 100f);
        List<Zombie> zombies = level.getEntitiesOfClass(Zombie.class, ALL, e -> true);
        List<Skeleton> skeletons = level.getEntitiesOfClass(Skeleton.class, ALL, e -> true);
        // One of each type: the slayer is raised as the same type as its victim, and the victim
        // itself is gone.
        assertEquals(1, zombies.size());
        assertEquals(1, skeletons.size());
        Zombie slayer = zombies.get(0);
        Skeleton archer = skeletons.get(0);
        // The skeleton died 10 blocks from the zombie, so this shows its slayer stands where the
        // victim fell.
        assertEquals(10.0, archer.getZ());
        for (Mob mob : List.of(slayer, archer)) {
            assertTrue(mob.getPersistentData().getBoolean("SLAYER"));
            // 150 health, filled to the maximum; the loot roll count and experience checked at the
            // end derive from it.
            assertEquals(150.0f, mob.getMaxHealth());
            assertEquals(150.0f, mob.getHealth());
            assertEquals(3.0f, mob.getScale());
            assertEquals(100.0, mob.getAttributeValue(ModAttributes.DEFENSE));
            assertSame(steve, mob.getTarget());
            String prefix = gear(mob.getItemBySlot(EquipmentSlot.HEAD), Items.DIAMOND_HELMET, AffixType.ARMOR);
            // Only REINFORCED may roll for a 20-health mob on the plains of the overworld.
            assertTrue(Set.of("SLAYER", "REINFORCED").contains(prefix), prefix);
            // The chest, legs and feet share the helmet's prefix, so one prefix covers the whole
            // armour set.
            assertEquals(prefix, gear(mob.getItemBySlot(EquipmentSlot.CHEST), Items.DIAMOND_CHESTPLATE, AffixType.ARMOR));
            assertEquals(prefix, gear(mob.getItemBySlot(EquipmentSlot.LEGS), Items.DIAMOND_LEGGINGS, AffixType.ARMOR));
            assertEquals(prefix, gear(mob.getItemBySlot(EquipmentSlot.FEET), Items.DIAMOND_BOOTS, AffixType.ARMOR));
        }
        gear(slayer.getMainHandItem(), Items.DIAMOND_SWORD, AffixType.SWORD);
        gear(archer.getMainHandItem(), Items.BOW, AffixType.BOW);

        // The bars reach the players within 48 blocks of their slayer, and leave those who go farther.
        ServerPlayer bob = server.addPlayer("Bob");
        // Steve stands 2 blocks from the zombie slayer and about 10.2 from the skeleton; Bob at x
        // 48 is exactly 48 from the zombie but about 49.0 from the skeleton, since 48² + 10² =
        // 2404.
        bob.setPos(48, 0, 0);
        level.tick();
        // Steve sees both bars and Bob only the zombie's: exactly 48 blocks still counts as within
        // range.
        assertEquals(2, steve.bossEvents.size());
        assertEquals(1, bob.bossEvents.size());
        ServerBossEvent bar = bob.bossEvents.iterator().next();
        assertTrue(bar.getName().getString().endsWith("§rZombie"), bar.getName().getString());
        assertTrue(bar.getPlayers().containsAll(List.of(steve, bob)));
        assertEquals(1.0f, bar.getProgress());
        // At x 48.5 Bob is half a block past 48 from the zombie, so the next tick drops him from
        // its bar.
        bob.setPos(48.5, 0, 0);
        level.tick();
        assertTrue(bob.bossEvents.isEmpty());

        // The skeleton's bar goes when it leaves; the zombie's follows its health.
        archer.discard();
        // No tick runs between the discard and this check, so the skeleton's bar leaves Steve's
        // set as soon as the mob is removed.
        assertEquals(Set.of(bar), steve.bossEvents);
        slayer.setHealth(slayer.getMaxHealth() / 2);
        level.tick();
        // 75 of 150 health gives a progress of 0.5 once a tick has run.
        assertEquals(0.5f, bar.getProgress(), 1e-6);

        // Killing the slayer ends its bar, raises no other and drops the loot chest and experience.
        // Its armour may dodge a hit (shadow_step), so Steve strikes until it falls.
        for (int i = 0; i < 400 && slayer.isAlive(); i++) {
            // The 400-hit cap ends the loop even if the slayer never falls, leaving the next
            // assertion to fail.
            slayer.hurt(level.damageSources().mobAttack(steve), 10f);
            level.tick();
        }
        assertFalse(slayer.isAlive());
        assertTrue(steve.bossEvents.isEmpty());
        assertTrue(bar.getPlayers().isEmpty());
        // No zombie is left, so killing a slayer with the slayer sword raises no new one.
        assertTrue(level.getEntitiesOfClass(Zombie.class, ALL, e -> true).isEmpty());
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, ALL, e -> true);
        assertEquals(1, drops.size());
        ItemStack chest = drops.get(0).getItem();
        assertSame(Items.CHEST, chest.getItem());
        assertEquals("§6§lSlayer Loot", chest.get(DataComponents.CUSTOM_NAME).getString());
        List<ItemStack> loot = chest.get(DataComponents.CONTAINER).items();
        Set<Item> tables = Set.of(Items.DIAMOND, Items.IRON_INGOT, Items.EMERALD, Items.GOLD_INGOT);
        assertTrue(loot.stream().allMatch(s -> tables.contains(s.getItem())), loot::toString);
        // Rolls of the same item share one stack.
        assertEquals(loot.size(), loot.stream().map(ItemStack::getItem).distinct().count());
        // With 150 max health this is max(3, 7) = 7 rolls.
        int rolls = Math.max(3, (int) (slayer.getMaxHealth() / 20));
        int count = loot.stream().mapToInt(ItemStack::getCount).sum();
        // The total may range from one to nine items per roll: 7 to 63 for 7 rolls.
        assertTrue(count >= rolls && count <= rolls * 9, count + " items from " + rolls + " rolls");
        List<ExperienceOrb> orbs = level.getEntitiesOfClass(ExperienceOrb.class, ALL, e -> true);
        assertEquals(1, orbs.size());
        // All experience drops as one orb worth max health times 10: 150 × 10 = 1500.
        assertEquals((int) (slayer.getMaxHealth() * 10), orbs.get(0).getValue());
    }

    /**
     * Creates the mob with an event spawn reason, places it and adds it to the level, returning it
     * for the caller to strike.
     */
    private static LivingEntity spawn(ServerLevel level, EntityType<? extends LivingEntity> type, double x, double y, double z) {
        LivingEntity mob = type.create(level, EntitySpawnReason.EVENT);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Checks a slayer's piece: its item, a legendary or higher affix of its type a few levels up; returns its prefix. */
    private static String gear(ItemStack stack, Item item, AffixType type) {
        assertSame(item, stack.getItem());
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // The pools take the rarity as a minimum: legendary or above.
        AffixInterface affix = AffixRegistry.REGISTRY.get(tag.getString("affix_rarity") + "." + tag.getString("affix"));
        assertEquals(type, affix.getType(), tag.toString());
        assertTrue(affix.getRarity().getTier() >= AffixRarity.LEGENDARY.getTier(), tag.toString());
        // 100 to 500 xp from level 1 ends between levels 2 and 5.
        int level = tag.getInt("affix_level");
        assertTrue(level >= 2 && level <= 5, "level " + level);
        return tag.getString("prefix");
    }
}
