// Stand-in for the game host: a boss bar, its name, progress and look.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /** Bar colours. */
    public enum BossBarColor {
        RED
    }

    /** Bar styles. */
    public enum BossBarOverlay {
        PROGRESS
    }

    private final Component name;
    private final BossBarColor color;
    private final BossBarOverlay overlay;
    private float progress = 1.0f;
    private boolean darkenScreen;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setDarkenScreen(boolean darkenScreen) {
        this.darkenScreen = darkenScreen;
    }
}
