// Stand-in for Minecraft 1.20.1 (intermediary names): AbstractTexture. There is no GL: a texture's id is -1.
package net.minecraft;

import java.io.IOException;

public abstract class class_1044 implements AutoCloseable {
    protected int field_5204 = -1;

    public void method_4527(boolean bilinear, boolean mipmap) {}

    public int method_4624() {
        return field_5204;
    }

    public void method_4528() {
        field_5204 = -1;
    }

    public abstract void method_4625(class_3300 manager) throws IOException;

    @Override
    public void close() {}
}
