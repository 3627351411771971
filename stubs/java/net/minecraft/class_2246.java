// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Blocks: the vanilla ones the add-on and the stand-in game use. */
public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", s().method_26250());
    public static final class_2248 field_10340 = register("stone", s().method_9629(1.5f, 6.0f));
    public static final class_2248 field_10566 = register("dirt", s().method_9632(0.5f));
    public static final class_2248 field_10253 = register("coarse_dirt", s().method_9632(0.5f));
    public static final class_2248 field_10219 = register("grass_block", s().method_9632(0.6f));
    public static final class_2248 field_9987 = register("bedrock", s().method_9629(-1.0f, 3600000.0f));
    /**
     * Water here is a plain single-state block carrying a fluid, without Minecraft's level
     * property.
     */
    public static final class_2248 field_10382 = register("water", s().method_9632(100.0f).fluid(class_3612.field_15910));
    public static final class_2248 field_10431 = register("oak_log", s().method_9632(2.0f));
    public static final class_2248 field_10503 = register("oak_leaves", s().method_9632(0.2f).method_22488());
    public static final class_2248 field_10092 = register("magma_block", s().method_9632(0.5f));
    public static final class_2248 field_27115 = register("tinted_glass", s().method_9632(0.3f).method_22488());
    public static final class_2248 field_10540 = register("obsidian", s().method_9629(50.0f, 1200.0f));
    public static final class_2248 field_23869 = register("blackstone", s().method_9629(1.5f, 6.0f));
    /**
     * These redstone blocks are plain single-state blocks here, with none of Minecraft's power,
     * lit or facing properties or neighbour updates.
     */
    public static final class_2248 field_10091 = register("redstone_wire", s().method_9634().method_9618());
    public static final class_2248 field_10524 = register("redstone_lamp", s().method_9632(0.3f));
    public static final class_2248 field_10523 = register("redstone_torch", s().method_9634().method_9618());
    public static final class_2248 field_10301 = register("redstone_wall_torch", s().method_9634().method_9618());
    public static final class_2248 field_10002 = register("redstone_block", s().method_9629(5.0f, 6.0f));
    public static final class_2248 field_10450 = register("repeater", s().method_9618());

    private static class_4970.class_2251 s() { return class_4970.class_2251.method_9637(); }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(path), new class_2248(settings));
    }
}
