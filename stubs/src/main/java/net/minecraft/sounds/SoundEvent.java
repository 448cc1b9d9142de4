// Stand-in for the game host: a sound, only named.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
