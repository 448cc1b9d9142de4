/*
 * Fixed rarity ladder where each level carries a string id, an ascending tier from 1 to 6, a
 * weight and a level cap.
 */
package org.WeldeTec.affixcraft.core.data;

public enum AffixRarity {
	COMMON("common", 1, 64, 10), RARE("rare", 2, 32, 20), EPIC("epic", 3, 16, 50), LEGENDARY("legendary", 4, 8, 100),
	MYTHIC("mythic", 5, 3, 200), TRANSCENDENT("transcendent", 6, 1, -1);

	private final String id;
	private final int tier;
	private final int weight;
	/**
	 * A cap of -1, used only by TRANSCENDENT, means no cap; the tooltip code skips its max-level
	 * lines in that case.
	 */
	private final int maxLevel;

	AffixRarity(String id, int tier, int weight, int maxLevel) {
		this.id = id;
		this.tier = tier;
		this.weight = weight;
		this.maxLevel = maxLevel;
	}

	public String getID() {
		return this.id;
	}

	public int getTier() {
		return this.tier;
	}

	public int getWeight() {
		return this.weight;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	/**
	 * Matches the constant name ignoring case, not the id, so "Epic" gives EPIC; null or unknown
	 * text falls back to COMMON.
	 */
	public static AffixRarity fromString(String name) {
		if (name == null)
			return COMMON;
		for (AffixRarity rarity : AffixRarity.values()) {
			if (rarity.name().equalsIgnoreCase(name))
				return rarity;
		}
		return COMMON;
	}

}
