// Stand-in for the game host: a status effect kind; what it does comes from code that checks for it.
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Ignores category and color; Minecraft keeps both.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
