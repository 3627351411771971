package dev.ss05.halley.client.luna.render;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.render.SkyPass;

import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Luna's moon as a shaded sphere, brought inside the drawing distance when it is farther out. */
public final class MoonSphere {
    private MoonSphere() {}

    private static final int RINGS = 16, SECTORS = 32;
    /** Where the light comes from. */
    private static final class_243 LIGHT = new class_243(0.4, 0.75, 0.3).method_1029();

    /** Where and how big to draw a moon: scaled towards the eye to fit in {@code distance}. */
    public record Placement(class_243 centre, double radius) {}

    /** Whether the moon shows and its lowest point is above the clouds (so the sky pass draws it). */
    public static boolean inSky(MoonFx moon, class_243 eye, float partial) {
        class_243 c = moon.plan.centre(moon.time(partial));
        return moon.shows(moon.time(partial)) && SkyPass.above(eye, c.field_1351 - moon.plan.params.moonRadius());
    }

    /**
     * Keeps the moon's look from the eye while bringing it within {@code distance}: a moon 24000
     * blocks out drawn at 480 is scaled by 1/50, radius and all.
     */
    public static Placement placement(MoonFx moon, class_243 eye, double distance, float partial) {
        class_243 c = moon.plan.centre(moon.time(partial));
        double r = moon.plan.params.moonRadius();
        double d = c.method_1022(eye);
        if (d + r <= distance) return new Placement(c, r);
        double k = distance / (d + r);
        return new Placement(eye.method_1019(c.method_1020(eye).method_1021(k)), r * k);
    }

    /** Draws the sphere; {@code pose} turns eye-relative positions into view space. */
    public static void renderSky(MoonFx moon, class_243 eye, double distance, float partial, Matrix4f pose) {
        float t = moon.time(partial);
        if (!moon.shows(t)) return;
        Placement at = placement(moon, eye, distance, partial);
        // The underside heats up over the last four seconds of the fall.
        float heat = (float) Math.max(0.0, Math.min(1.0, (t - moon.plan.contact + 80) / 80.0))
                * (float) Math.max(0.0, Math.min(1.0, 1.0 - (t - moon.plan.contact) / 60.0));
        class_287 b = class_289.method_1348().method_1349();
        b.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        Vector3f v = new Vector3f();
        for (int i = 0; i < RINGS; i++)
            for (int j = 0; j < SECTORS; j++) {
                vertex(b, pose, v, at, eye, moon, i, j, heat);
                vertex(b, pose, v, at, eye, moon, i + 1, j, heat);
                vertex(b, pose, v, at, eye, moon, i + 1, j + 1, heat);
                vertex(b, pose, v, at, eye, moon, i, j + 1, heat);
            }
        RenderSystem.setShader(class_757::method_34540);
        class_286.method_43433(b.method_1326());
    }

    private static void vertex(class_287 b, Matrix4f pose, Vector3f v, Placement at, class_243 eye, MoonFx moon,
                               int ring, int sector, float heat) {
        double polar = Math.PI * ring / RINGS, around = 2 * Math.PI * sector / SECTORS;
        class_243 n = new class_243(Math.sin(polar) * Math.cos(around), Math.cos(polar), Math.sin(polar) * Math.sin(around));
        class_243 p = at.centre().method_1019(n.method_1021(at.radius())).method_1020(eye);
        pose.transformPosition((float) p.field_1352, (float) p.field_1351, (float) p.field_1350, v);
        // Grey with darker seas where the seeded pattern says, lit from one side.
        double sea = Math.sin(n.field_1352 * 5 + moon.plan.seed % 7) * Math.sin(n.field_1350 * 4 + n.field_1351 * 3);
        double lit = 0.25 + 0.75 * Math.max(0.0, n.method_1026(LIGHT));
        double grey = (sea > 0.3 ? 0.55 : 0.78) * lit;
        double glow = heat * Math.max(0.0, -n.method_1026(moon.plan.up));
        int r = channel(grey + glow), g = channel(grey + glow * 0.45), bl = channel(grey + glow * 0.1);
        b.method_22912(v.x, v.y, v.z).method_1336(r, g, bl, 255);
        b.method_1344();
    }

    private static int channel(double k) {
        return (int) (Math.max(0.0, Math.min(1.0, k)) * 255);
    }
}
