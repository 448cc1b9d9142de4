// Stand-in for the game host: the kinds of entity, their sizes and their living attributes.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final List<EntityType<? extends LivingEntity>> LIVING = new ArrayList<>();

    public static final EntityType<Zombie> ZOMBIE = living("Zombie", Zombie::new, 0.6f, 1.95f, 20, 3, 0.23);
    public static final EntityType<Skeleton> SKELETON = living("Skeleton", Skeleton::new, 0.6f, 1.99f, 20, 2, 0.25);
    public static final EntityType<Villager> VILLAGER = living("Villager", Villager::new, 0.6f, 1.95f, 20, 2, 0.5);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = living("Wandering Trader", WanderingTrader::new, 0.6f, 1.95f, 20, 2, 0.5);
    public static final EntityType<IronGolem> IRON_GOLEM = living("Iron Golem", IronGolem::new, 1.4f, 2.7f, 100, 15, 0.25);
    public static final EntityType<Warden> WARDEN = living("Warden", Warden::new, 0.9f, 2.9f, 500, 30, 0.3);
    public static final EntityType<Player> PLAYER = living("Player", null, 0.6f, 1.8f, 20, 1, 0.1);
    public static final EntityType<Arrow> ARROW = new EntityType<>("Arrow", Arrow::new, 0.5f, 0.5f);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("Item", null, 0.25f, 0.25f);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("Experience Orb", null, 0.5f, 0.5f);

    /** Makes a new entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final String name;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Map<Holder<Attribute>, Double> attributes = new HashMap<>();

    private EntityType(String name, EntityFactory<T> factory, float width, float height) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** A living type with every vanilla attribute at its default, but for health, attack and speed. */
    private static <T extends LivingEntity> EntityType<T> living(String name, EntityFactory<T> factory, float width,
            float height, double maxHealth, double attackDamage, double movementSpeed) {
        EntityType<T> type = new EntityType<>(name, factory, width, height);
        Attributes.MAX_HEALTH.value();
        BuiltInRegistries.ATTRIBUTE.holders().stream().filter(h -> h.key().location().namespace().equals("minecraft"))
                .forEach(h -> type.attributes.put(h, h.value().getDefaultValue()));
        type.attributes.put(Attributes.MAX_HEALTH, maxHealth);
        type.attributes.put(Attributes.ATTACK_DAMAGE, attackDamage);
        type.attributes.put(Attributes.MOVEMENT_SPEED, movementSpeed);
        LIVING.add(type);
        return type;
    }

    public static List<EntityType<? extends LivingEntity>> livingTypes() {
        return LIVING;
    }

    /** The base values a new living entity of this type starts its attributes from. */
    public Map<Holder<Attribute>, Double> getDefaultAttributes() {
        return attributes;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // Gives null for the item and experience orb types, which Minecraft creates; the player
        // type gives null in both.
        return factory == null ? null : factory.create(this, level);
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
