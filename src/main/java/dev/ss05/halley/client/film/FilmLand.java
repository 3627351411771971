package dev.ss05.halley.client.film;

import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;

/** Keeps a film's camera where the world is drawn: above the ground, inside the render distance. */
public final class FilmLand {
    /** Blocks kept between the camera and the ground under it. */
    private static final double CLEAR = 2.0;

    private FilmLand() {}

    /**
     * {@code pos} moved in toward {@code home} to within the render distance (less a chunk) and
     * lifted above the client level's ground there.
     */
    public static class_243 keep(class_243 pos, class_243 home) {
        class_310 mc = class_310.method_1551();
        double reach = Math.max(32.0, mc.field_1690.method_38521() * 16.0 - 16.0);
        double dx = pos.field_1352 - home.field_1352, dz = pos.field_1350 - home.field_1350;
        double far = Math.hypot(dx, dz);
        if (far > reach) pos = new class_243(home.field_1352 + dx * reach / far, pos.field_1351, home.field_1350 + dz * reach / far);
        class_638 level = mc.field_1687;
        if (level == null) return pos;
        int x = class_3532.method_15357(pos.field_1352), z = class_3532.method_15357(pos.field_1350);
        if (!level.method_8393(x >> 4, z >> 4)) return pos;
        double ground = level.method_8624(class_2902.class_2903.field_13197, x, z) + CLEAR;
        return pos.field_1351 < ground ? new class_243(pos.field_1352, ground, pos.field_1350) : pos;
    }
}
