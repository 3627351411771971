package dev.ss05.halley.client.render;

import dev.ss05.halley.HalleyAddon;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;

/**
 * The glow texture: a 4 by 4 grid of sprites, each a soft round spot that is full white in its
 * middle, drawn additively with the POSITION_TEX_COLOR format.
 */
public final class GlowAtlas {
    private static final class_2960 LOCATION = HalleyAddon.id("textures/misc/glow.png");
    /** Sprites per row and per column. */
    private static final int GRID = 4;

    private GlowAtlas() {}

    public static class_2960 location() {
        return LOCATION;
    }

    /** Whether the texture manager holds the atlas (it loads it on first ask). */
    public static boolean ready() {
        return class_310.method_1551().method_1531().method_4619(LOCATION) != null;
    }

    /** A sink writing the atlas' sprites into {@code out}. */
    public static Sink sink(class_4588 out) {
        return new Sink(out);
    }

    /** Writes one vertex at a time: position, the sprite's texture spot, colour. */
    public record Sink(class_4588 out) {
        /** {@code su}, {@code sv} run 0 to 1 across the sprite. */
        void vertex(double x, double y, double z, int sprite, float su, float sv, int rgb, float alpha) {
            float u = (Math.floorMod(sprite, GRID) + su) / GRID;
            float v = (Math.floorMod(sprite / GRID, GRID) + sv) / GRID;
            int a = Math.round(Math.max(0F, Math.min(1F, alpha)) * 255F);
            out.method_22912(x, y, z).method_22913(u, v)
                    .method_1336(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, a).method_1344();
        }
    }
}
