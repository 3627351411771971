// Stand-in for Minecraft 1.20.1 (intermediary names): VertexConsumer, only what the add-on and the stand-in game use.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface class_4588 {
    class_4588 method_22912(double x, double y, double z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_22914(float x, float y, float z);

    void method_1344();

    /**
     * Here overlay, light and the fixed colour are dropped; real consumers keep them.
     */
    default class_4588 method_22917(int u, int v) {
        return this;
    }

    default class_4588 method_22921(int u, int v) {
        return this;
    }

    default void method_22901(int red, int green, int blue, int alpha) {}

    default void method_35666() {}

    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector4f at = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return method_22912(at.x(), at.y(), at.z());
    }
}
