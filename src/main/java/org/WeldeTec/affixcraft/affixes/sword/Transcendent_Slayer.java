package org.WeldeTec.affixcraft.affixes.sword;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.WeldeTec.affixcraft.PotionEffects.AffixcraftEffects;
import org.WeldeTec.affixcraft.affixes.AffixInterface;
import org.WeldeTec.affixcraft.core.AffixManager;
import org.WeldeTec.affixcraft.core.AffixRegistry;
import org.WeldeTec.affixcraft.core.ModAttributes;
import org.WeldeTec.affixcraft.core.data.Affix;
import org.WeldeTec.affixcraft.core.data.AffixRarity;
import org.WeldeTec.affixcraft.core.data.AffixType;

/**
 * Our Transcendent Affix
 */
public class Transcendent_Slayer implements AffixInterface {
    @Override
    public Affix AffixID() {
        return new Affix("slayer", AffixRarity.TRANSCENDENT, AffixType.SWORD);
    }

    @Override
    public String formatTooltip(String description, int level) {
        String desc = description;
        // This is the same percent value that onDeath divides by 100 before rolling, so at level
        // 50 the tooltip shows 0.5.
        desc = desc.replace("{chance}", DF.format(Math.min(level * 0.01, 100)));
        // Matches the multiplier in onDamage; level 10 shows 160, meaning +160% damage.
        desc = desc.replace("{damage}", DF.format(150 + level));

        return desc;
    }

    @Override
    public void onDamage(LivingIncomingDamageEvent event, Entity entity, Entity sourceEntity) {
        if (sourceEntity == null) return;
        if (!event.getSource().isDirect()) return;

        if (!(entity instanceof LivingEntity) || !(sourceEntity instanceof LivingEntity livingSource)) return;
        // The bonus applies only to mobs tagged by SpawnSlayer, and only for direct hits whose
        // attacker holds the affixed item in the main hand.
        if (!entity.getPersistentData().getBoolean("SLAYER")) return;

        ItemStack item = livingSource.getMainHandItem();
        if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {

            float damage = event.getAmount();
            // get the level of the Affix
            int level = AffixManager.checkAffixLevel(item, AffixID());

            // damage against slayer mobs is raised by (150 + level) percent.
            damage *= (float) (1 + ((150 + level) * 0.01));

            event.setAmount(damage); // set the new amount of damage
        }
    }

    @Override
    public void onDeath(LivingDeathEvent event, Entity entity, Entity sourceEntity) {
        if (sourceEntity == null) return;

        if (!(entity instanceof LivingEntity living) || !(sourceEntity instanceof LivingEntity livingSource)) return;

        if (!isValidSlayerTarget(living)) return;

        // A slain slayer mob drops its loot chest and experience.
        CompoundTag tag = entity.getPersistentData();
        // Slayer mobs take this branch and never reach the spawn roll, so killing a slayer cannot
        // chain into another slayer.
        if (tag.getBoolean("SLAYER")) {
            spawnSlayerLoot(entity, living);

            if (entity.level() instanceof ServerLevel serverLevel) {
                // Max health is already tripled by SpawnSlayer, so a zombie slayer (50 * 3 = 150
                // HP) awards 1500 XP.
                int xpAmount = (int) (living.getMaxHealth() * 10);
                ExperienceOrb.award(serverLevel, entity.position(), xpAmount);
            }
        } else {
            // Only direct kills can spawn a slayer. Arrows and other indirect sources are ignored
            // here, though they still unlock loot above.
            if (!event.getSource().isDirect()) return;

            ItemStack item = livingSource.getMainHandItem();

            if (AffixManager.checkAffixLevel(item, AffixID()) != -1) {
                // get the level of the Affix
                int level = AffixManager.checkAffixLevel(item, AffixID());
                // Worked example: level 50 gives min(0.5, 100) / 100 = 0.005, a 0.5% roll per
                // kill. The division by 100 turns the percent shown in the tooltip into a
                // probability for Math.random().
                double chance = Math.min(level * 0.01, 100) / 100.0;

                //Check if we'll summon a Slayer.
                if (Math.random() <= chance) {
                    SpawnSlayer(living, livingSource);
                }
            }
        }

    }

    private void spawnSlayerLoot(Entity entity, LivingEntity living) {

        if (entity.level() instanceof ServerLevel serverLevel) {

            // Number of loot rolls scales with the slain mob's Max Health
            int totalRolls = Math.max(3, (int)(living.getMaxHealth() / 20.0));

            List<ItemStack> rawLoot = new ArrayList<>();
            int emptyRolls = 0;

            for (int i = 0; i < totalRolls; i++) {
                // Roll directly from a loot table
                ItemStack lootDrop = rollFromVanillaLootTable(serverLevel, living);
                // An empty roll is retried without counting, so the chest ends up holding
                // totalRolls non-empty rolls before stacking; after ten times totalRolls empty
                // rolls they count, so tables that yield nothing cannot hold the server forever.
                if (lootDrop.isEmpty()) {
                    if (++emptyRolls <= totalRolls * 10) i--;
                    continue;
                }
                rawLoot.add(lootDrop);
            }

            List<ItemStack> chestSlots = new ArrayList<>();
            for (ItemStack item : rawLoot) {
                boolean placed = false;

                // Stack onto existing slots first
                for (ItemStack existing : chestSlots) {
                    // Merges into partially filled slots of identical item and components, up to
                    // each stack's max size.
                    if (ItemStack.isSameItemSameComponents(existing, item) && existing.getCount() < existing.getMaxStackSize()) {
                        int spaceLeft = existing.getMaxStackSize() - existing.getCount();
                        int toAdd = Math.min(spaceLeft, item.getCount());
                        existing.grow(toAdd);
                        item.shrink(toAdd);

                        if (item.isEmpty()) {
                            placed = true;
                            break;
                        }
                    }
                }

                // If items are left over and chest isn't full, create a new slot
                if (!placed && !item.isEmpty() && chestSlots.size() < 27) {
                    chestSlots.add(item);
                }
            }

            ItemStack slayerChest = new ItemStack(Items.CHEST);
            // Uses legacy formatting codes for gold, bold text.
            slayerChest.set(DataComponents.CUSTOM_NAME, Component.literal("§6§lSlayer Loot"));
            // The loot goes into the chest item's container component, so it appears when the
            // chest is placed.
            slayerChest.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(chestSlots));

            ItemEntity itemEntity = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), slayerChest);
            serverLevel.addFreshEntity(itemEntity);
        }
    }

    public void SpawnSlayer(LivingEntity entity, LivingEntity target) {
        // Create a new entity of the same type as the slain one
        LivingEntity slayer = (LivingEntity) entity.getType().create(entity.level(), EntitySpawnReason.EVENT);

        if (slayer != null) {
            slayer.setPos(entity.position());
            slayer.getPersistentData().putBoolean("SLAYER", true);

            // Get a random prefix for the Slayer Mob
            if (slayer.getMaxHealth() >= 20 && Math.random() <= 0.2) slayer.getPersistentData().putString("prefix", "REINFORCED");
            if (slayer.level().getBiome(slayer.blockPosition()).is(BiomeTags.IS_FOREST) && Math.random() <= 0.3) slayer.getPersistentData().putString("prefix", "EVERGREEN");
            if (slayer.level().getBiome(slayer.blockPosition()).is(Biomes.DESERT) && Math.random() <= 0.3) slayer.getPersistentData().putString("prefix", "SWIFT");
            if (slayer instanceof Warden && Math.random() <= 0.4) slayer.getPersistentData().putString("prefix", "ECHO");
            if (slayer.level().dimension() == Level.NETHER && Math.random() <= 0.4) slayer.getPersistentData().putString("prefix", "INFERNAL");
            if (slayer.getMaxHealth() >= 50 && Math.random() <= 0.1) slayer.getPersistentData().putString("prefix", "GODLY");

            //Triple Max HP, raising it to a minimum of 50 first if the Mob had lower than 50 HP.
            double health = entity.getMaxHealth();
            if (health < 50.0) health = 50.0;
            health *= 3;

            slayer.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
            slayer.setHealth((float) health);
            // Triples the visual and hitbox scale.
            slayer.getAttribute(Attributes.SCALE).setBaseValue(slayer.getScale() * 3.0F);
            slayer.getAttribute(ModAttributes.DEFENSE).setBaseValue(100.0);

            // Equip with Diamond + Slayer Affixed Gear
            this.equipSlayerGear(slayer);

            // Spawn FX & Invulnerability
            if (slayer.level() instanceof ServerLevel serverLevel) {
                // Grant brief Invulnerability (4 ticks)
                slayer.addEffect(new MobEffectInstance(AffixcraftEffects.INVULNERABLE_EFFECT, 4, 0, false, false));

                serverLevel.playSound(null, slayer.getX(), slayer.getY(), slayer.getZ(),
                        SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.0F, 1.0F);

                serverLevel.sendParticles(ParticleTypes.SOUL,
                        slayer.getX(), slayer.getY() + (slayer.getBbHeight() / 2), slayer.getZ(),
                        80, 0.5D, 1.0D, 0.5D, 0.1D);
            }

            // Set Target
            if (slayer instanceof Warden warden) {
                warden.setAttackTarget(target);
            } else if (slayer instanceof Mob mob) {
                mob.setTarget(target);
            }

            // Spawn into the world
            entity.level().addFreshEntity(slayer);
        }
    }

    private void equipSlayerGear(LivingEntity slayer) {
        // Falls back to "SLAYER" when no prefix rolled, so every gear piece carries a prefix
        // string.
        String prefix = "SLAYER"; //Prefix is SLAYER by default.
        if (slayer.getPersistentData().contains("prefix")) {
            prefix = slayer.getPersistentData().getString("prefix");
        }

        // Armor: Diamond Base, Legendary Affix
        ItemStack helmet = rollSlayerItem(new ItemStack(Items.DIAMOND_HELMET), AffixType.ARMOR, prefix);
        ItemStack chestplate = rollSlayerItem(new ItemStack(Items.DIAMOND_CHESTPLATE), AffixType.ARMOR, prefix);
        ItemStack leggings = rollSlayerItem(new ItemStack(Items.DIAMOND_LEGGINGS), AffixType.ARMOR, prefix);
        ItemStack boots = rollSlayerItem(new ItemStack(Items.DIAMOND_BOOTS), AffixType.ARMOR, prefix);

        // Equip Armor
        slayer.setItemSlot(EquipmentSlot.HEAD, helmet);
        slayer.setItemSlot(EquipmentSlot.CHEST, chestplate);
        slayer.setItemSlot(EquipmentSlot.LEGS, leggings);
        slayer.setItemSlot(EquipmentSlot.FEET, boots);

        // Main Hand Equipment based on entity type
        ItemStack weapon;

        // If the mob shoot Arrows, give a Bow
        if (slayer instanceof AbstractSkeleton) {
            // Skeleton types get a bow so their ranged AI has a weapon to use.
            weapon = rollSlayerItem(new ItemStack(Items.BOW), AffixType.BOW, prefix); // Giving a Bow to them.
        }
        else weapon = rollSlayerItem(new ItemStack(Items.DIAMOND_SWORD), AffixType.SWORD, prefix); //Others get Swords.

        slayer.setItemSlot(EquipmentSlot.MAINHAND, weapon);

        // Give each piece a 30% chance to drop
        if (slayer instanceof Mob mob) {
            mob.setDropChance(EquipmentSlot.HEAD, 0.3f);
            mob.setDropChance(EquipmentSlot.CHEST, 0.3f);
            mob.setDropChance(EquipmentSlot.LEGS, 0.3f);
            mob.setDropChance(EquipmentSlot.FEET, 0.3f);
            mob.setDropChance(EquipmentSlot.MAINHAND, 0.3f);
        }
    }

    /**
     * Rolls a Legendary Affix for the spawned Slayer Mob
     */
    private ItemStack rollSlayerItem(ItemStack item, AffixType type, String prefix) {
        // This is not a copy. The passed stack and the returned one may be the same object,
        // depending on AffixManager.
        ItemStack result = item;

        // Roll only LEGENDARY affixes for the mob
        Affix rolled_affix = AffixRegistry.rollAffix(type, AffixRarity.LEGENDARY);

        // Apply the Affix at Level 1
        result = AffixManager.setAffix(result, rolled_affix, 1, 0);

        // Give it some random XP so AffixManager calculates upgrades properly
        int randomXp = (int)(Math.random() * 401) + 100; // 100 - 500 xp
        result = AffixManager.grantXp(result, 0, randomXp);

        // Store the Prefix in the item's custom data
        CompoundTag tag = result.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // The prefix is written on top of any custom data the affix calls have already set,
        // keeping that data.
        tag.putString("prefix", prefix);
        result.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        return result;
    }

    private ItemStack rollFromVanillaLootTable(ServerLevel serverLevel, LivingEntity entity) {
        // Pick a random loot table
        ResourceKey<LootTable> tableKey;

        // Even odds between End City and Bastion treasure for each roll.
        if (serverLevel.random.nextBoolean()) {
            tableKey = BuiltInLootTables.END_CITY_TREASURE;
        } else {
            tableKey = BuiltInLootTables.BASTION_TREASURE;
        }

        // Fetch the vanilla loot table from the server
        LootTable lootTable = serverLevel.getServer()
                .reloadableRegistries()
                .getLootTable(tableKey);

        // Build the loot context from the slain mob and its position
        LootParams.Builder paramsBuilder = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.ORIGIN, entity.position())
                .withParameter(LootContextParams.THIS_ENTITY, entity);

        // The CHEST param set needs an origin. THIS_ENTITY is supplied as an optional extra.
        LootParams params = paramsBuilder.create(LootContextParamSets.CHEST);

        // Roll the table!
        ObjectArrayList<ItemStack> generatedItems = lootTable.getRandomItems(params);

        // Return one random item from the generated drops, or an empty stack
        if (!generatedItems.isEmpty()) {
            // Keeps only one random stack from the whole table roll. The rest of the generated
            // items are dropped.
            return generatedItems.get(serverLevel.random.nextInt(generatedItems.size()));
        }

        // An empty return makes the caller's loop roll again.
        return ItemStack.EMPTY;
    }

    private boolean isValidSlayerTarget(LivingEntity entity) {
        // Never slay Players
        if (entity instanceof Player) return false;

        // Never slay Villagers or Traders
        if (entity instanceof Villager || entity instanceof WanderingTrader) return false;

        // Target standard Hostile Monsters OR our specific allowed neutrals
        return entity instanceof Monster || entity instanceof IronGolem || entity instanceof Warden;
    }
}
