// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Chunk: 24 sections from y -64 to 320. */
public abstract class class_2791 implements class_1922 {
    static final int BOTTOM_Y = -64;
    static final int HEIGHT = 384;

    protected final class_1923 pos;
    protected final class_2826[] sections = new class_2826[HEIGHT >> 4];

    protected class_2791(class_1923 pos) {
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new class_2826();
    }

    public class_1923 method_12004() { return pos; }
    public class_2826[] method_12006() { return sections; }
    public int method_31602(int y) { return (y >> 4) - (BOTTOM_Y >> 4); }
    public int method_31607() { return BOTTOM_Y; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (y < BOTTOM_Y || y >= BOTTOM_Y + HEIGHT) return class_2246.field_10124.method_9564();
        return sections[method_31602(y)].method_12254(pos.method_10263(), y, pos.method_10260());
    }

    @Override
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    /** setBlockState: the previous state, or null when nothing changed. */
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        int y = pos.method_10264();
        if (y < BOTTOM_Y || y >= BOTTOM_Y + HEIGHT) return null;
        // Only the section changes, unlike Minecraft, whose chunk also updates heightmaps, block
        // entities and the blocks' replacement callbacks.
        class_2680 old = sections[method_31602(y)].method_12256(pos.method_10263(), y, pos.method_10260(), state);
        return old == state ? null : old;
    }

    /** sampleHeightmap: the y of the top block matching the type, or bottom - 1. */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        var test = type.method_16682();
        for (int i = sections.length - 1; i >= 0; i--) {
            class_2826 s = sections[i];
            class_2680 one = s.uniform();
            int base = BOTTOM_Y + (i << 4);
            if (one != null) {
                if (test.test(one)) return base + 15;
                continue;
            }
            for (int y = 15; y >= 0; y--) if (test.test(s.method_12254(x, y, z))) return base + y;
        }
        return BOTTOM_Y - 1;
    }
}
