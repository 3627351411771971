package dev.ss05.halley.client.luna.render;

import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.render.GlowBatch;

import net.minecraft.class_243;

/** The glows that go with Luna's moon: its pale halo, the heat under it, the flash at contact. */
public final class MoonVisuals {
    private MoonVisuals() {}

    public static void drawAttached(MoonFx moon, MoonSphere.Placement placement, GlowBatch world, GlowBatch glare, float time) {
        if (!moon.shows(time)) return;
        int contact = moon.plan.contact;
        class_243 c = placement.centre();
        double r = placement.radius();
        glare.billboard(c, r * 2.6, 0, 0, 0xBFD4FF, 0.25f, 0);
        // Heat under the moon over the last four seconds of the fall.
        float heat = (float) Math.max(0.0, Math.min(1.0, (time - contact + 80) / 80.0));
        if (time < contact + 20)
            world.billboard(c.method_1019(moon.plan.up.method_1021(-r * 0.9)), r * 1.8, time * 0.02, 0,
                    0xFF8A3D, heat * (time < contact ? 0.8f : 0.8f * (1f - (time - contact) / 20f)), 0);
        if (time >= contact && time < contact + 30) {
            float k = 1f - (time - contact) / 30f;
            glare.billboard(c, r * 6.0, 0, 0, 0xFFF2D8, k * k, 0);
        }
    }
}
