// Stand-in for the game host: the component that keeps an item from wearing out.
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
}
