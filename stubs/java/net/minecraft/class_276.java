// Stand-in for Minecraft 1.20.1 (intermediary names): Framebuffer. There is no GL: its ids are -1 and its calls do nothing.
package net.minecraft;

public abstract class class_276 {
    public int field_1482;
    public int field_1481;
    public int field_1476 = -1;

    protected class_276(boolean useDepth) {
    }

    public void method_1234(int width, int height, boolean getError) {
        field_1482 = width;
        field_1481 = height;
    }

    public void method_1232(int filter) {}

    public void method_1236(float red, float green, float blue, float alpha) {}

    public void method_1230(boolean getError) {}

    public void method_1235(boolean setViewport) {}

    public void method_1238() {}

    public int method_30277() {
        return -1;
    }
}
