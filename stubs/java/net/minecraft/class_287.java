// Stand-in for Minecraft 1.20.1 (intermediary names): BufferBuilder. Nothing is drawn, so it only counts the vertices of the mesh being built.
package net.minecraft;

import javax.annotation.Nullable;

public class class_287 implements class_4588 {
    private boolean building;
    private int vertices;

    public class_287(int initialCapacity) {}

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        vertices = 0;
    }

    /** end(): the built mesh. */
    public class_7433 method_1326() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new class_7433(vertices);
    }

    /** endNullable(): null when the mesh has no vertex. */
    @Nullable
    public class_7433 method_43575() {
        class_7433 built = method_1326();
        return built.vertices == 0 ? null : built;
    }

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    @Override
    public void method_1344() {
        vertices++;
    }

    /** BuiltBuffer. */
    public static final class class_7433 {
        public final int vertices;
        /** Set when {@link class_286} draws it. */
        boolean drawn;

        class_7433(int vertices) {
            this.vertices = vertices;
        }

        /** release(). */
        public void method_43585() {}
    }
}
