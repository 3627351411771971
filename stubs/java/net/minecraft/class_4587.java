// Stand-in for Minecraft 1.20.1 (intermediary names): MatrixStack, with the real matrix maths.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.add(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 entry = stack.getLast();
        entry.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x > 0.0F) return;
            entry.normal.scale(-1.0F);
        }
        float f = 1.0F / x;
        float g = 1.0F / y;
        float h = 1.0F / z;
        float i = (float) (1.0 / Math.cbrt(f * g * h));
        entry.normal.scale(i * f, i * g, i * h);
    }

    public void method_22907(Quaternionf rotation) {
        class_4665 entry = stack.getLast();
        entry.position.rotate(rotation);
        entry.normal.rotate(rotation);
    }

    public void method_22903() {
        class_4665 entry = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(entry.position), new Matrix3f(entry.normal)));
    }

    public void method_22909() {
        stack.removeLast();
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    public void method_34426() {
        class_4665 entry = stack.getLast();
        entry.position.identity();
        entry.normal.identity();
    }

    /** Entry. */
    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return position;
        }

        public Matrix3f method_23762() {
            return normal;
        }
    }
}
