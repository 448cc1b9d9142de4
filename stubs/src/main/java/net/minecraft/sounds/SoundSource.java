// Stand-in for the game host: the channels sounds play on.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, PLAYERS
}
