// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** StatusEffects: the ones the add-on and the stand-in use. */
public final class class_1294 {
    private class_1294() {}

    public static final class_1291 field_5909 = register("slowness");
    public static final class_1291 field_5907 = register("resistance");
    public static final class_1291 field_5918 = register("fire_resistance");
    public static final class_1291 field_5911 = register("weakness");
    public static final class_1291 field_5899 = register("poison");
    public static final class_1291 field_5920 = register("wither");
    public static final class_1291 field_5924 = register("regeneration");
    public static final class_1291 field_5906 = register("slow_falling");

    /**
     * Each is a bare class_1291, without the category, colour and attribute modifiers that
     * Minecraft's effects have.
     */
    private static class_1291 register(String path) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960(path), new class_1291());
    }
}
