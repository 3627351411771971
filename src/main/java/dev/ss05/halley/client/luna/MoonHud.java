/*
 * Draws Luna's film overlay each frame: two text lines near the bottom left, giving the seconds to
 * contact and the gap from the moon's surface to the target, and an orange tag beside the moon's
 * projected screen point. The film weight sets the alpha of all three.
 */
package dev.ss05.halley.client.luna;

import dev.ss05.halley.client.HalleyHud;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Luna's film readout: the time to contact, the moon's distance, and a tag on it. */
public final class MoonHud {
    private static final String KEY = "gui.shooting_star_addition.hud.";

    private MoonHud() {}

    public static void film(class_332 g, MoonFx fx, float partial, int width, int height,
                            Function<class_243, float[]> project) {
        float weight = fx.filmWeight();
        float t = fx.time(partial);
        // Nothing is drawn once the weight is under 0.05, or once 40 ticks have passed since
        // contact.
        if (weight < 0.05f || t >= fx.plan.contact + 40) return;
        // The weight becomes the alpha byte over white, so 0.5 gives 127, which is 0x7FFFFFFF.
        int color = (int) (weight * 255) << 24 | 0xFFFFFF;
        class_243 centre = fx.plan.centre(t);
        class_327 font = class_310.method_1551().field_1772;
        int y = height - 40;
        // The ticks left are clamped at zero, turned into seconds and divided by the film speed,
        // so 100 ticks at speed 2 reads 2.5. The speed is floored at 0.05, which keeps a zero
        // speed from dividing by zero.
        float left = Math.max(0, fx.plan.contact - t) / 20f / Math.max(0.05f, fx.speed());
        g.method_51439(font, class_2561.method_43469(KEY + "contact_in", String.format(Locale.ROOT, "%.1f", left)),
                12, y, color, true);
        double gap = Math.max(0, centre.method_1022(fx.plan.target) - fx.plan.params.moonRadius());
        g.method_51439(font, class_2561.method_43469(KEY + "distance", HalleyHud.distance(gap)), 12, y + 11, color, true);
        float[] at = project.apply(centre);
        // A null from project draws no tag.
        if (at != null) g.method_51439(font, class_2561.method_43471(KEY + "marker.luna"),
                (int) at[0] + 10, (int) at[1] - 4, (int) (weight * 255) << 24 | 0xFF8A3D, true);
    }
}
