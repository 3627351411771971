// Stand-in for Minecraft 1.20.1 (intermediary names): VertexConsumerProvider.
package net.minecraft;

public interface class_4597 {
    /** Immediate. Nothing is buffered, so drawing it does nothing. */
    class class_4598 implements class_4597 {
        public void method_22993() {}
    }
}
