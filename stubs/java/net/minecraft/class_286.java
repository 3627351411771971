// Stand-in for Minecraft 1.20.1 (intermediary names): BufferRenderer. Draws nothing; counts the meshes drawn so a test can see them.
package net.minecraft;

public final class class_286 {
    /** Meshes drawn through {@link #method_43433} so far. */
    public static int drawn;

    private class_286() {}

    /** drawWithGlobalProgram. */
    public static void method_43433(class_287.class_7433 buffer) {
        drawn++;
        buffer.drawn = true;
        buffer.method_43585();
    }

    /** reset(). */
    public static void method_43436() {}
}
