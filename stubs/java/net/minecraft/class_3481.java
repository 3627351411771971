// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** BlockTags: the vanilla tags the add-on reads. */
public final class class_3481 {
    private class_3481() {}

    /**
     * Only oak is listed here, while Minecraft's logs and leaves tags cover every wood type.
     */
    public static final class_6862<class_2248> field_15475 = class_6862.builtIn(of("logs"), "oak_log");
    public static final class_6862<class_2248> field_15503 = class_6862.builtIn(of("leaves"), "oak_leaves");
    public static final class_6862<class_2248> field_44471 = class_6862.builtIn(of("replaceable_plants"),
            "grass", "tall_grass", "fern", "dead_bush");

    private static class_6862<class_2248> of(String path) { return class_6862.method_40092(class_7924.field_41254, new class_2960(path)); }
}
