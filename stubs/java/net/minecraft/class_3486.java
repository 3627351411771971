// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** FluidTags. */
public final class class_3486 {
    private class_3486() {}

    public static final class_6862<class_3611> field_15517 = class_6862.builtIn(of("water"), "water", "flowing_water");

    private static class_6862<class_3611> of(String path) { return class_6862.method_40092(class_7924.field_41270, new class_2960(path)); }
}
