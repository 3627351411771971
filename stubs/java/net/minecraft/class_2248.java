// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Block. Each stand-in block has one state ({@link #method_9564}). */
public class class_2248 extends class_4970 {
    private static final List<class_2680> STATES = new ArrayList<>();

    private final class_2680 defaultState;

    public class_2248(class_2251 settings) {
        super(settings);
        synchronized (STATES) {
            // One state per block, with raw ids following construction order; in the game a block
            // may have many states.
            defaultState = new class_2680(this, STATES.size());
            STATES.add(defaultState);
        }
    }

    public final class_2680 method_9564() { return defaultState; }

    public float method_36555() { return settings.hardness; }

    /** getRawIdFromState */
    public static int method_9507(class_2680 state) { return state == null ? 0 : state.rawId; }

    /** getStateFromRawId */
    public static class_2680 method_9531(int id) {
        synchronized (STATES) {
            return id >= 0 && id < STATES.size() ? STATES.get(id) : class_2246.field_10124.method_9564();
        }
    }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
