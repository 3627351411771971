// Stand-in for Minecraft 1.20.1's RenderSystem: there is no GL here, so state changes are no-ops; the few getters keep what was set.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5944;
import net.minecraft.class_8251;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static final float[] shaderFogColor = {0f, 0f, 0f, 0f};
    private static final class_4587 modelViewStack = new class_4587();
    private static float shaderFogStart;
    private static boolean depthMask = true;
    private static class_5944 shader;

    private RenderSystem() {}

    /**
     * This stub's version is empty, while the game's throws when called off the render thread.
     */
    public static void assertOnRenderThread() {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void disableScissor() {}

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    /** Whether depth writes are on (the stand-in's own, for the renderer to record). */
    public static boolean depthMask() {
        return depthMask;
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {}

    public static void blendEquation(int mode) {}

    public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) {}

    public static void blendFuncSeparate(GlStateManager.class_4535 srcColor, GlStateManager.class_4534 dstColor,
            GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {}

    public static void defaultBlendFunc() {}

    public static void clear(int mask, boolean getError) {}

    public static void clearDepth(double depth) {}

    public static void bindTexture(int texture) {}

    public static void setShaderTexture(int unit, class_2960 id) {}

    public static void setShaderTexture(int unit, int glId) {}

    /**
     * Calls the supplier at once on any thread, where the game defers the call when off the render
     * thread.
     */
    public static void setShader(Supplier<class_5944> program) {
        shader = program.get();
    }

    public static class_5944 getShader() {
        return shader;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShaderFogColor(float red, float green, float blue) {
        shaderFogColor[0] = red;
        shaderFogColor[1] = green;
        shaderFogColor[2] = blue;
        shaderFogColor[3] = 1f;
    }

    public static float[] getShaderFogColor() {
        return shaderFogColor;
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static void setProjectionMatrix(Matrix4f matrix, class_8251 sorter) {}

    public static class_4587 getModelViewStack() {
        return modelViewStack;
    }

    public static void applyModelViewMatrix() {}
}
