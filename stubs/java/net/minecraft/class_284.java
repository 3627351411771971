// Stand-in for Minecraft 1.20.1 (intermediary names): GlUniform; uploads nothing.
package net.minecraft;

public class class_284 {
    public class_284(String name) {}

    public void method_1251(float value) {}

    public void method_1249(float x, float y, float z) {}

    public void method_1254(float x, float y, float z, float w) {}
}
