/*
 * Item categories an affix can belong to, each with a lowercase name.
 */
package org.WeldeTec.affixcraft.core.data;

public enum AffixType {
	SWORD("sword"), ARMOR("armor"), BOW("bow"), PICKAXE("pickaxe");

	private final String name;

	AffixType(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Compares against the lowercase name ignoring case; null or unknown input yields SWORD.
	 */
	public static AffixType fromString(String name) {
		for (AffixType type : AffixType.values()) {
			if (type.getName().equalsIgnoreCase(name))
				return type;
		}
		return SWORD;
	}

}
