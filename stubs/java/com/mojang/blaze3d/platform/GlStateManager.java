// Stand-in for Minecraft 1.20.1's GlStateManager: there is no GL here, so its calls are no-ops.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    public static void _glBindFramebuffer(int target, int framebuffer) {}

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0,
            int dstX1, int dstY1, int mask, int filter) {}

    public static void _texParameter(int target, int name, int value) {}

    /** SrcFactor. */
    public enum class_4535 {
        /**
         * Each of the two factor enums holds only four constants, fewer than the game's enums.
         */
        ONE(1), ONE_MINUS_SRC_ALPHA(771), SRC_ALPHA(770), ZERO(0);

        public final int value;

        class_4535(int value) {
            this.value = value;
        }
    }

    /** DstFactor. */
    public enum class_4534 {
        ONE(1), ONE_MINUS_SRC_ALPHA(771), SRC_ALPHA(770), ZERO(0);

        public final int value;

        class_4534(int value) {
            this.value = value;
        }
    }
}
