// Stand-in for Minecraft 1.20.1 (intermediary names): VertexFormats.
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1576 = new class_293("POSITION_COLOR");
    public static final class_293 field_1575 = new class_293("POSITION_TEXTURE_COLOR");
    public static final class_293 field_1577 = new class_293("POSITION_TEXTURE_COLOR_NORMAL");

    private class_290() {}
}
