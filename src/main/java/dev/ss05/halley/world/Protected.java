/*
 * Decides what a strike must leave in place. is tests one block state, which counts if its block
 * has a negative hardness (unbreakable) or is in the protected block tag; scan applies that test
 * to every block of a chunk; removable applies the named-or-tagged rule to entities.
 */
package dev.ss05.halley.world;

import dev.ss05.halley.HalleyAddon;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * What no strike removes: unbreakable blocks and the {@code shooting_star_addition:protected} block tag,
 * named entities and the {@code protected} entity tag.
 */
public final class Protected {
    private Protected() {}

    public static final class_6862<class_2248> BLOCKS = class_6862.method_40092(class_7924.field_41254, HalleyAddon.id("protected"));
    public static final class_6862<class_1299<?>> ENTITIES = class_6862.method_40092(class_7924.field_41266, HalleyAddon.id("protected"));

    public static boolean is(class_2680 state) {
        return state.method_26204().method_36555() < 0.0F || state.method_26164(BLOCKS);
    }

    /** The protected blocks of a chunk, keyed by {@link class_2338#method_10063()}. */
    public static Long2ObjectMap<class_2680> scan(class_2818 chunk) {
        Long2ObjectMap<class_2680> found = new Long2ObjectOpenHashMap<>();
        class_2826[] sections = chunk.method_12006();
        int x0 = chunk.method_12004().method_8326(), z0 = chunk.method_12004().method_8328();
        for (int i = 0; i < sections.length; i++) {
            class_2826 section = sections[i];
            // Whole sections are skipped when they are absent, empty or hold no protected state at
            // all, so the per-block loop runs only where a match is possible.
            if (section == null || section.method_38292() || !section.method_19523(Protected::is)) continue;
            // Each section index adds 16 blocks above the chunk's bottom: with a bottom of -64,
            // section 5 starts at y 16.
            int y0 = chunk.method_31607() + i * 16;
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++)
                    for (int x = 0; x < 16; x++) {
                        class_2680 state = section.method_12254(x, y, z);
                        // Local x, y, z are shifted to world coordinates before packing, so the
                        // keys match world positions.
                        if (is(state)) found.put(class_2338.method_10064(x0 + x, y0 + y, z0 + z), state);
                    }
        }
        return found;
    }

    /** Whether a strike may remove this entity outright. */
    public static boolean removable(class_1297 entity) {
        return !entity.method_16914() && !entity.method_5864().method_20210(ENTITIES);
    }
}
