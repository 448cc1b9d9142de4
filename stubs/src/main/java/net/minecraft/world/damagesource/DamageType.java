// Stand-in for the game host: a kind of damage, as loaded from the game data.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
