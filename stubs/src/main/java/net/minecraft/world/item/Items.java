// Stand-in for the game host: the items the code, the example and the tests use.
package net.minecraft.world.item;

/**
 * Only these items exist in this stub, each a plain object, unlike the game, where every item is
 * registered.
 */
public class Items {
    public static final Item AIR = new Item("Air", 64);
    public static final Item DIAMOND_SWORD = new SwordItem("Diamond Sword");
    public static final Item DIAMOND_HELMET = new ArmorItem("Diamond Helmet");
    public static final Item DIAMOND_CHESTPLATE = new ArmorItem("Diamond Chestplate");
    public static final Item DIAMOND_LEGGINGS = new ArmorItem("Diamond Leggings");
    public static final Item DIAMOND_BOOTS = new ArmorItem("Diamond Boots");
    public static final Item BOW = new BowItem("Bow");
    public static final Item ARROW = new Item("Arrow", 64);
    public static final Item DIAMOND_PICKAXE = new PickaxeItem("Diamond Pickaxe");
    public static final Item STICK = new Item("Stick", 64);
    public static final Item CHEST = new Item("Chest", 64);
    public static final Item DIRT = new Item("Dirt", 64);
    public static final Item DIAMOND = new Item("Diamond", 64);
    public static final Item DIAMOND_ORE = new Item("Diamond Ore", 64);
    public static final Item BEDROCK = new Item("Bedrock", 64);
    public static final Item EMERALD = new Item("Emerald", 64);
    public static final Item GOLD_INGOT = new Item("Gold Ingot", 64);
    public static final Item IRON_INGOT = new Item("Iron Ingot", 64);
}
