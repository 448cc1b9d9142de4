/*
 * Immutable description of an affix, whose rarity and name together build its translation keys.
 */
package org.WeldeTec.affixcraft.core.data;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public record Affix(String name, AffixRarity rarity, AffixType type) {

	public MutableComponent translatedName() {
		// Key takes the form rarity id, name, suffix, so LEGENDARY with "photon" gives
		// "legendary.photon.name".
		return Component.translatable(this.rarity.getID() + "." + this.name + ".name");
	}

	public MutableComponent translatedDescription() {
		return Component.translatable(this.rarity.getID() + "." + this.name + ".description");
	}

}
