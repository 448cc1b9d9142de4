// Stand-in for the game host: a loot table rolling a few entries of random counts.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.Random;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), 0, 0);

    /** One entry: an item and its count range. */
    public record Entry(Item item, int minCount, int maxCount) {
    }

    private final List<Entry> entries;
    private final int minRolls;
    private final int maxRolls;

    public LootTable(List<Entry> entries, int minRolls, int maxRolls) {
        this.entries = entries;
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        if (entries.isEmpty()) return items;
        Random random = params.getLevel().random;
        int rolls = minRolls + random.nextInt(maxRolls - minRolls + 1);
        for (int i = 0; i < rolls; i++) {
            // Each roll picks an entry at equal odds and may repeat one; the game weighs entries
            // and applies conditions and functions.
            Entry entry = entries.get(random.nextInt(entries.size()));
            items.add(new ItemStack(entry.item(), entry.minCount() + random.nextInt(entry.maxCount() - entry.minCount() + 1)));
        }
        return items;
    }
}
