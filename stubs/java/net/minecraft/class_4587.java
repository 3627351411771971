// Stand-in for Minecraft 1.20.1 (intermediary names): MatrixStack, with the real matrix maths.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.add(new class_4665(new Matrix4f()));
    }

    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        stack.getLast().position.scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.getLast().position.rotate(rotation);
    }

    public void method_22903() {
        stack.addLast(new class_4665(new Matrix4f(stack.getLast().position)));
    }

    public void method_22909() {
        stack.removeLast();
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    public void method_34426() {
        stack.getLast().position.identity();
    }

    /** Entry. */
    public static final class class_4665 {
        /**
         * Only a position matrix; the real entry also holds a normal matrix that the stack's
         * transforms keep in step.
         */
        final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        public Matrix4f method_23761() {
            return position;
        }
    }
}
