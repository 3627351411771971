// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import javax.annotation.Nullable;

/** ServerChunkManager. */
public class class_3215 {
    private final class_3218 world;

    public class_3215(class_3218 world) { this.world = world; }

    /** getWorldChunk: null when not loaded. */
    @Nullable public class_2818 method_21730(int cx, int cz) { return world.method_8497(cx, cz); }


}
