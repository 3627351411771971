// Stand-in for Minecraft 1.20.1 (intermediary names): VertexBuffer. Uploads nothing; counts its draws so a test can see meshes drawn.
package net.minecraft;

import org.joml.Matrix4f;

public class class_291 implements AutoCloseable {
    /** Draws through {@link #method_34427} so far. */
    public static int drawn;

    public class_291(class_8555 usage) {}

    public void method_1353() {}

    public void method_1352(class_287.class_7433 buffer) {
        buffer.method_43585();
    }

    public static void method_1354() {}

    public void method_34427(Matrix4f view, Matrix4f projection, class_5944 program) {
        drawn++;
    }

    @Override
    public void close() {}

    /** Usage. */
    public enum class_8555 {
        field_44793, field_44794
    }
}
