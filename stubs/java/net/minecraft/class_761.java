// Stand-in for Minecraft 1.20.1 (intermediary names): WorldRenderer. Draws nothing; its sky pass makes the real sky draw calls.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.impl.StandInMixins;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Matrix4f;

public class class_761 {
    private static final String DRAW = "Lnet/minecraft/class_286;method_43433(Lnet/minecraft/class_287$class_7433;)V";
    private static final String STAR_BRIGHTNESS = "INVOKE_AFTER:Lnet/minecraft/class_638;method_23787(F)F";
    /** Frames whose vanilla sun and moon were drawn (whether by the redirects or not), so a test can see them hidden. */
    public int sunDraws;
    public int moonDraws;
    /** What the last sky was drawn with (the console's {@code sky}): the level's sky colour, sky angle and star brightness. */
    public class_243 skyColour = class_243.field_1353;
    public float skyAngle;
    public float starBrightness;
    /** Whether depth writes were left on after the last sky. */
    public boolean depthWritesAfterSky;
    private final class_310 client;

    class_761(class_310 client) {
        this.client = client;
    }

    /** render: the world pass. */
    public void method_22710(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline,
            class_4184 camera, class_757 gameRenderer, class_765 lightmap, Matrix4f projectionMatrix) {
        method_3257(matrices, projectionMatrix, tickDelta, camera, false, () -> {});
        WorldRenderContext context = new WorldRenderContext() {
            @Override
            public float tickDelta() {
                return tickDelta;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }

            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public Matrix4f projectionMatrix() {
                return projectionMatrix;
            }

            @Override
            public class_638 world() {
                return client.field_1687;
            }
        };
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(context);
        WorldRenderEvents.LAST.invoker().onLast(context);
    }

    /** renderSky: the sky disc in the level's sky colour, sun and moon meshes turned by its sky angle, then the star brightness. */
    public void method_3257(class_4587 matrices, Matrix4f projectionMatrix, float tickDelta, class_4184 camera,
            boolean thickFog, Runnable fogCallback) {
        Object[] args = {matrices, projectionMatrix, tickDelta, camera, thickFog, fogCallback};
        if (StandInMixins.inject(this, class_761.class, "method_3257", "HEAD", args)) return;
        fogCallback.run();
        skyColour = client.field_1687.method_23777(camera.method_19326(), tickDelta);
        class_286.method_43433(quad());
        skyAngle = StandInMixins.redirect(this, class_761.class, "method_3257", class_638.SKY_ANGLE, 0, client.field_1687, tickDelta)
                ? (Float) StandInMixins.returned() : client.field_1687.method_30274(tickDelta);
        class_287.class_7433 sun = quad();
        if (!StandInMixins.redirect(this, class_761.class, "method_3257", DRAW, 1, sun)) class_286.method_43433(sun);
        if (sun.drawn) sunDraws++;
        class_287.class_7433 moon = quad();
        if (!StandInMixins.redirect(this, class_761.class, "method_3257", DRAW, 2, moon)) class_286.method_43433(moon);
        if (moon.drawn) moonDraws++;
        starBrightness = client.field_1687.method_23787(tickDelta);
        StandInMixins.inject(this, class_761.class, "method_3257", STAR_BRIGHTNESS, args);
        depthWritesAfterSky = RenderSystem.depthMask();
    }

    private static class_287.class_7433 quad() {
        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        for (int i = 0; i < 4; i++) buffer.method_22912(0.0, 100.0, 0.0).method_22913(0.0F, 0.0F).method_1344();
        return buffer.method_1326();
    }
}
