package dev.ss05.halley.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.luna.render.MoonSphere;
import dev.ss05.halley.client.luna.render.MoonVisuals;
import dev.ss05.halley.client.proxima.ProximaCosmos;
import dev.ss05.halley.client.proxima.ProximaFx;
import dev.ss05.halley.client.render.GlowAtlas;
import dev.ss05.halley.client.render.FilmEye;
import dev.ss05.halley.client.render.GlowBatch;
import dev.ss05.halley.client.render.SkyPass;
import dev.ss05.halley.client.render.WorldFrame;
import dev.ss05.halley.client.sky.SkyLook;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.compat.v1_6_1.client.ConvergenceClient;
import dev.ss05.halley.compat.v1_6_1.client.StarClientBridge;
import dev.ss05.halley.net.ServerSettings;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/** The add-on's client start: settings, hooks, and the world pass that draws the strikes. */
public final class HalleyClient implements ClientModInitializer {
    /** The world pass's meshes, reused every frame (render thread only). */
    private static final class_287 WORLD = new class_287(1_048_576);
    private static final class_287 GLARE = new class_287(262_144);
    /** This frame's strongest sky look (null: none), worked out at the frame's start; the sky's mixins read it. */
    private static SkyLook look;

    @Override
    public void onInitializeClient() {
        HalleyClientConfig.load();
        StrikeMusic.ensureFolder();
        StarBridge.installClient();
        ServerSettings.register();
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> AdditionPanel.sendChoice());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clearAll());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ProximaFx.tickZones();
            ConvergenceClient.tick();
        });
        CoreShaderRegistrationCallback.EVENT.register(context -> context.register(
                HalleyAddon.id("proxima_cosmos"), class_290.field_1577, ProximaCosmos::setShader));
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> ProximaCosmos.preload());
        HudRenderCallback.EVENT.register(StarClientBridge::renderFilmHud);
        WorldRenderEvents.AFTER_ENTITIES.register(HalleyClient::world);
        // After the world, before the HUD: a fresh gui pass.
        WorldRenderEvents.LAST.register(context -> StarClientBridge.beforeHud());
    }

    /** The frame's start (GameRendererMixin): Proxima's sky card, the film's hook, then the frame's sky look. */
    public static void frameStart(float partial) {
        ProximaCosmos.paintSkyCard(partial);
        FilmView.holdListener = false;
        Runnable hook = FilmView.frameStart;
        if (hook != null) hook.run();
        // The level's own sky while the look is worked out (an aurora's night gate reads it).
        look = null;
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) look = strongest(partial, FilmEye.or(client.field_1773.method_19418().method_19326()));
    }

    /** This frame's sky look, or null. */
    public static SkyLook look() {
        return look;
    }

    /** The level's sky angle at its time of day wound on by the look's {@code timeShift} (the sky's mixins). */
    public static float skyAngle(class_638 level, float tickDelta) {
        return look == null || look.timeShift() == 0 ? level.method_30274(tickDelta)
                : level.method_8597().method_28528(level.method_8532() + Math.round(look.timeShift()));
    }

    /** Leaving a level: every running strike effect ends with it. */
    private static void clearAll() {
        ProximaFx.clearAll();
        for (HalleyFx fx : List.copyOf(HalleyFx.active())) fx.removed();
        for (MoonFx fx : List.copyOf(MoonFx.active())) fx.removed();
    }

    private static void world(WorldRenderContext context) {
        class_638 level = context.world();
        if (level == null) return;
        WorldFrame frame = new WorldFrame(context.tickDelta(), context.camera(),
                new Matrix4f(context.matrixStack().method_23760().method_23761()), new Matrix4f(context.projectionMatrix()));
        ProximaCosmos.renderSky(frame);
        effects(frame, level);
    }

    /** The strikes' world geometry that {@link SkyPass} did not draw behind a shader pack's clouds. */
    private static void effects(WorldFrame frame, class_638 level) {
        float partial = frame.partial();
        class_4184 camera = frame.camera();
        class_243 eye = camera.method_19326();
        double distance = class_310.method_1551().field_1773.method_32796() * 0.9;
        // SkyPass draws the moons in the sky and Halley's comets while it runs.
        boolean skyPass = !Double.isNaN(SkyPass.clouds(eye)) && !SkyPass.broken();
        List<MoonFx> moons = new ArrayList<>();
        for (MoonFx moon : MoonFx.active()) {
            if (FilmView.shows(2) && !moon.finished() && !(skyPass && MoonSphere.inSky(moon, eye, partial))) moons.add(moon);
        }
        for (MoonFx moon : moons) MoonSphere.renderSky(moon, eye, distance, partial, frame.view());
        if (!GlowAtlas.ready()) return;
        WORLD.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        GLARE.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        GlowBatch world = new GlowBatch(GlowAtlas.sink(new SkyPass.Sky(WORLD, frame.view())), eye,
                camera.method_35689(), camera.method_19336(), distance);
        GlowBatch glare = new GlowBatch(GlowAtlas.sink(new SkyPass.Sky(GLARE, frame.view())), eye,
                camera.method_35689(), camera.method_19336(), distance);
        for (MoonFx moon : moons) {
            MoonVisuals.drawAttached(moon, MoonSphere.placement(moon, eye, distance, partial), world, glare, moon.time(partial));
        }
        if (!skyPass && FilmView.shows(1)) {
            for (HalleyFx star : HalleyFx.active()) if (!star.finished()) star.renderSky(world, glare, partial);
        }
        if (FilmView.shows(4)) {
            for (ProximaFx fx : ProximaFx.active()) if (!fx.finished(partial)) fx.render(world, glare, partial, level);
        }
        if (!skyPass && look != null) look.draw(world, glare);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        SkyPass.drawMesh(WORLD, GlowAtlas.location(), true);
        SkyPass.drawMesh(GLARE, GlowAtlas.location(), true);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** The newest Proxima's sky or an aurora, whichever shows more; null when neither shows. */
    private static SkyLook strongest(float partial, class_243 eye) {
        List<ProximaFx> running = ProximaFx.active();
        SkyLook best = running.isEmpty() || !FilmView.shows(4) ? null : running.get(running.size() - 1).sky(partial, eye);
        SkyLook aurora = ProximaFx.auroras() ? ProximaFx.aurora(partial, eye) : null;
        if (aurora != null && (best == null || aurora.strength() > best.strength())) best = aurora;
        return best == null || best.strength() <= 0.001F ? null : best;
    }
}
