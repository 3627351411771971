// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Fluids. */
public final class class_3612 {
    private class_3612() {}

    public static final class_3611 field_15906 = register("empty");
    /**
     * Flowing water and lava are not registered, unlike Minecraft.
     */
    public static final class_3611 field_15910 = register("water");

    private static class_3611 register(String path) {
        return class_2378.method_10230(class_7923.field_41173, new class_2960(path), new class_3611());
    }
}
