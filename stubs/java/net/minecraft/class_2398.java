// Stand-in for Minecraft 1.20.1 (intermediary names): ParticleTypes, only the ones the add-on uses.
package net.minecraft;

public final class class_2398 {
    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<class_2388>(false) {});
    public static final class_2400 field_11204 = register("cloud", new class_2400(false));
    public static final class_2396<class_2390> field_11212 = register("dust", new class_2396<class_2390>(false) {});
    public static final class_2400 field_29644 = register("electric_spark", new class_2400(true));
    public static final class_2400 field_11207 = register("end_rod", new class_2400(false));
    public static final class_2400 field_11221 = register("explosion_emitter", new class_2400(true));
    public static final class_2400 field_11240 = register("flame", new class_2400(false));
    public static final class_2400 field_11237 = register("large_smoke", new class_2400(false));
    public static final class_2400 field_11239 = register("lava", new class_2400(false));
    public static final class_2400 field_11251 = register("smoke", new class_2400(false));
    public static final class_2400 field_27783 = register("small_flame", new class_2400(false));
    public static final class_2400 field_17430 = register("campfire_cosy_smoke", new class_2400(true));
    public static final class_2400 field_23956 = register("white_ash", new class_2400(false));

    private class_2398() {}

    /**
     * Only sets the id that toString returns, unlike Minecraft, which also adds the type to its
     * particle type registry.
     */
    private static <T extends class_2396<?>> T register(String name, T type) {
        type.id = "minecraft:" + name;
        return type;
    }
}
