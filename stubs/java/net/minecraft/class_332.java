// Stand-in for Minecraft 1.20.1 (intermediary names): DrawContext. Draws nothing, but records every piece of text it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_332 {
    /** The text drawn since the current frame started, in drawing order (the console's {@code screen}). */
    public static final List<String> TEXT = new ArrayList<>();
    /** Where each piece of {@link #TEXT} lies across the screen: its left and right x, after the pose. */
    public static final List<float[]> SPANS = new ArrayList<>();

    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this.client = client;
        this.vertexConsumers = vertexConsumers;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_51452() {
        vertexConsumers.method_22993();
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {}

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : draw(text.getString(), textRenderer.method_27525(text), x, y, shadow);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : draw(text, textRenderer.method_1727(text), x, y, shadow);
    }

    private int draw(String text, int width, int x, int y, boolean shadow) {
        Matrix4f pose = matrices.method_23760().method_23761();
        TEXT.add(text);
        SPANS.add(new float[] {pose.transformPosition(new Vector3f(x, y, 0)).x, pose.transformPosition(new Vector3f(x + width, y, 0)).x});
        return x + width + (shadow ? 1 : 0);
    }
}
