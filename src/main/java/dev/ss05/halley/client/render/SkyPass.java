package dev.ss05.halley.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.client.FilmView;
import dev.ss05.halley.client.HalleyClient;
import dev.ss05.halley.client.HalleyFx;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.luna.render.MoonSphere;
import dev.ss05.halley.client.luna.render.MoonVisuals;
import dev.ss05.halley.client.proxima.ProximaCosmos;

import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws sky effects in a separate pass behind a shader pack's clouds, when a
 * shader pack is active and the camera is below the cloud layer.
 */
public final class SkyPass {
    /**
     * Shared by every frame and reused each draw, so they may only be used from one thread. The
     * world mesh gets four times the glare mesh's starting buffer.
     */
    private static final class_287 WORLD_BUILDER = new class_287(1_048_576);
    private static final class_287 GLARE_BUILDER = new class_287(262_144);
    /**
     * Set once on the first failure and never cleared here.
     */
    private static boolean failed;

    private SkyPass() {
    }

    /**
     * The cloud height of the current level when a shader pack is active and the
     * camera is below it, otherwise NaN.
     */
    public static double clouds(class_243 camera) {
        if (!ShaderPacks.active()) return Double.NaN;
        var level = class_310.method_1551().field_1687;
        if (level == null) return Double.NaN;
        double height = level.method_28103().method_28108();
        if (Double.isNaN(height)) return Double.NaN;
        // A camera exactly at cloud height counts as not below.
        return camera.field_1351 < height ? height : Double.NaN;
    }

    /**
     * Whether a thing whose lowest point is at {@code bottom} lies more than four
     * blocks above the cloud layer, so it is drawn behind a pack's clouds.
     */
    public static boolean above(class_243 camera, double bottom) {
        double clouds = clouds(camera);
        // NaN clouds give false. With clouds at 192, a bottom of 196 is false and 196.5 is true.
        return !Double.isNaN(clouds) && bottom > clouds + 4.0;
    }

    /**
     * Draw everything that wants to be behind the clouds.
     */
    public static void draw(Matrix4f pose, float partialTick, class_4184 camera) {
        var origin = camera.method_19326();
        if (failed) return;
        // Skip all state changes when there are no moons, no stars, nothing from ProximaCosmos and no sky look.
        if (Double.isNaN(clouds(origin))
                || (MoonFx.active().isEmpty() && HalleyFx.active().isEmpty() && !ProximaCosmos.inSky() && HalleyClient.look() == null)) {
            return;
        }
        var minecraft = class_310.method_1551();
        // Just inside the render distance.
        double distance = minecraft.field_1773.method_32796() * 0.9;
        float savedFog = RenderSystem.getShaderFogStart();
        // The clone keeps the saved values apart from the colour array that is set next.
        var savedColour = RenderSystem.getShaderColor().clone();
        // No fog on what is drawn here.
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.depthMask(false);
        // Quads may face either way.
        RenderSystem.disableCull();
        try {
            ProximaCosmos.renderSkyPass(pose, origin, distance);
            // Read once so both moon loops agree within a frame.
            boolean scene = FilmView.shows(2);
            for (var moon : MoonFx.active()) {
                if (scene && !moon.finished() && MoonSphere.inSky(moon, origin, partialTick)) {
                    MoonSphere.renderSky(moon, origin, distance, partialTick, pose);
                }
            }
            // Returning here still runs the finally block. Moon spheres drawn above are kept.
            if (!GlowAtlas.ready()) return;
            // Build the world and glare meshes before drawing either.
            var world = WORLD_BUILDER;
            // Both builders are started before any vertex is added, because each moon and star
            // writes to both meshes in one call.
            world.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
            var glare = GLARE_BUILDER;
            glare.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
            GlowBatch worldBatch = new GlowBatch(GlowAtlas.sink(new Sky(world, pose)), origin,
                    camera.method_35689(), camera.method_19336(), distance);
            GlowBatch glareBatch = new GlowBatch(GlowAtlas.sink(new Sky(glare, pose)), origin,
                    camera.method_35689(), camera.method_19336(), distance);
            for (var moon : MoonFx.active()) {
                if (scene && !moon.finished() && MoonSphere.inSky(moon, origin, partialTick)) {
                    MoonVisuals.drawAttached(moon, MoonSphere.placement(moon, origin, distance, partialTick),
                            worldBatch, glareBatch, moon.time(partialTick));
                }
            }
            for (var star : HalleyFx.active()) {
                if (star.finished() || !FilmView.shows(1)) continue;
                star.renderSky(worldBatch, glareBatch, partialTick);
            }
            if (HalleyClient.look() != null) HalleyClient.look().draw(worldBatch, glareBatch);
            // Glare is drawn after the world mesh, so it lands on top of it.
            drawMesh(world, GlowAtlas.location(), true);
            drawMesh(glare, GlowAtlas.location(), true);
        } catch (RuntimeException | LinkageError thrown) {
            // Stop using this pass after the first failure.
            failed = true;
            HalleyAddon.LOG.error("The sky things drawn behind a shader pack's clouds stopped drawing (they go back to the world pass)", thrown);
        } finally {
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(savedColour[0], savedColour[1], savedColour[2], savedColour[3]);
            RenderSystem.setShaderFogStart(savedFog);
        }
    }

    public static boolean broken() {
        return failed;
    }

    /**
     * Finish the builder's mesh and draw it with the given texture, either
     * additively or with alpha blending.
     */
    public static void drawMesh(class_287 builder, class_2960 texture, boolean additive) {
        // Null when nothing was built. In that case the shader, texture and blend state stay
        // untouched.
        var data = builder.method_43575();
        if (data == null) return;
        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.enableBlend();
        if (additive) {
            // Colour is added: src*srcAlpha + dst. The destination alpha is replaced by the source
            // alpha.
            RenderSystem.blendFuncSeparate(
                    GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                    GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        } else {
            // Ordinary alpha blending. Alpha accumulates as src + dst*(1 - srcAlpha).
            RenderSystem.blendFuncSeparate(
                    GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
        }
        class_286.method_43433(data);
    }

    /**
     * Vertex sink for the sky pass: positions are transformed by the pose, colour
     * channels are brightened by a square root, and each vertex is written to the
     * output as position, texture and colour.
     */
    public static final class Sky implements class_4588 {
        private final class_4588 out;
        private final Matrix4f pose;
        private final Vector3f at = new Vector3f();
        private float u;
        private float v;
        private int r, g, b, a;

        public Sky(class_4588 out, Matrix4f pose) {
            this.out = out;
            this.pose = pose;
        }

        @Override
        public class_4588 method_22912(double x, double y, double z) {
            // Only the latest position is kept until method_1344 emits the vertex.
            pose.transformPosition((float) x, (float) y, (float) z, at);
            return this;
        }

        @Override
        public class_4588 method_1336(int r, int g, int b, int a) {
            // Colour is rooted but alpha stays linear. For example, 64 becomes
            // round(sqrt(64/255)*255) = 128.
            this.r = root(r);
            this.g = root(g);
            this.b = root(b);
            this.a = a;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        /**
         * Ignored: the output carries only position, texture and colour.
         */
        public class_4588 method_22917(int u, int v) {
            return this;
        }

        public class_4588 method_22921(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return this; // the format has no normal
        }

        @Override
        public void method_1344() {
            // fixed order x,y,z,u,v,colour - POSITION_TEX_COLOR
            out.method_22912(at.x, at.y, at.z).method_22913(u, v).method_1336(r, g, b, a).method_1344();
        }

        /**
         * This goes through the same square root as method_1336.
         */
        public void method_22901(int r, int g, int b, int a) {
            method_1336(r, g, b, a);
        }

        public void method_35666() {
        }

        private static int root(int channel) {
            // The channel is clamped first, so -5 gives 0 and 300 gives 255.
            return (int) Math.round(Math.sqrt(Math.max(0, Math.min(255, channel)) / 255.0) * 255.0);
        }
    }
}
