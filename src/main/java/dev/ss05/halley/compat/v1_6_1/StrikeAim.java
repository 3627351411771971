package dev.ss05.halley.compat.v1_6_1;

import javax.annotation.Nullable;

import net.minecraft.class_243;

/** The point the next cast lands on instead of where its caster looks (null: none). */
public final class StrikeAim {
    private StrikeAim() {}

    @Nullable private static class_243 point;

    public static void set(@Nullable class_243 at) {
        point = at;
    }

    @Nullable
    public static class_243 get() {
        return point;
    }
}
