package dev.ss05.halley.client;

import cyou.rimuru.shootingstardemo.ii11lil11i;

import dev.ss05.halley.HalleyPlan;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Halley's HUD: the countdown line, the marker on the comet, and the film's readout. */
public final class HalleyHud {
    private HalleyHud() {}

    private static final String KEY = "gui.shooting_star_addition.hud.";
    private static final int ICE = 0x8FD8FF;

    /** The countdown over the hotbar's side of the screen, until the impact. */
    public static void world(class_332 g, HalleyFx fx, float partial, int width) {
        float t = fx.time(partial);
        if (t >= fx.plan.impact) return;
        class_2561 text = t < HalleyPlan.TOUCHDOWN
                ? class_2561.method_43469(KEY + "touchdown",
                        String.format(Locale.ROOT, "%.1f", seconds(fx, HalleyPlan.TOUCHDOWN - t)))
                : class_2561.method_43469(KEY + "ploughing",
                        distance(fx.plan.params.trenchLength() - fx.plan.ploughed(t)));
        class_327 font = class_310.method_1551().field_1772;
        g.method_51439(font, text, (width - font.method_27525(text)) / 2, 12, 0xFF000000 | ICE, true);
    }

    /** Brackets around the comet on screen with its distance, while the marker is on. */
    public static void marker(class_332 g, HalleyFx fx, float partial, int width, int height) {
        float t = fx.time(partial);
        if (!HalleyClientConfig.cometMarker() || t >= fx.plan.impact) return;
        class_243 head = fx.plan.comet(t);
        float[] at = ii11lil11i.liiillli1l(head, g);
        if (at == null || at[0] < 0 || at[1] < 0 || at[0] > width || at[1] > height) return;
        int x = (int) at[0], y = (int) at[1], s = 7, color = 0xFF000000 | ICE;
        g.method_25294(x - s, y - s, x - s + 3, y - s + 1, color);
        g.method_25294(x - s, y - s, x - s + 1, y - s + 3, color);
        g.method_25294(x + s - 3, y - s, x + s, y - s + 1, color);
        g.method_25294(x + s - 1, y - s, x + s, y - s + 3, color);
        g.method_25294(x - s, y + s - 1, x - s + 3, y + s, color);
        g.method_25294(x - s, y + s - 3, x - s + 1, y + s, color);
        g.method_25294(x + s - 3, y + s - 1, x + s, y + s, color);
        g.method_25294(x + s - 1, y + s - 3, x + s, y + s, color);
        class_243 eye = class_310.method_1551().field_1773.method_19418().method_19326();
        class_2561 text = distance(eye.method_1022(head));
        class_327 font = class_310.method_1551().field_1772;
        g.method_51439(font, text, x - font.method_27525(text) / 2, y + s + 3, color, true);
    }

    /** The film's readout: the comet's height and distance to the target, and a tag on it. */
    public static void film(class_332 g, HalleyFx fx, float partial, int width, int height,
                            Function<class_243, float[]> project) {
        float weight = fx.filmWeight();
        float t = fx.time(partial);
        if (weight < 0.05f || t >= fx.plan.impact + 40) return;
        int color = (int) (weight * 255) << 24 | 0xFFFFFF;
        class_243 head = fx.plan.comet(Math.min(t, fx.plan.impact));
        class_327 font = class_310.method_1551().field_1772;
        int y = height - 40;
        g.method_51439(font, class_2561.method_43469(KEY + "altitude",
                distance(Math.max(0, head.field_1351 - fx.plan.target.field_1351))), 12, y, color, true);
        g.method_51439(font, class_2561.method_43469(KEY + "to_target", distance(head.method_1022(fx.plan.target))),
                12, y + 11, color, true);
        float[] at = project.apply(head);
        if (at != null) g.method_51439(font, class_2561.method_43471(KEY + "marker.halley"),
                (int) at[0] + 10, (int) at[1] - 4, (int) (weight * 255) << 24 | ICE, true);
    }

    /** Seconds of real time for plan ticks, at the strike's speed. */
    static float seconds(HalleyFx fx, float ticks) {
        return ticks / 20f / Math.max(0.05f, fx.speed());
    }

    /** A distance in blocks (metres) as km, or as miles when imperial units are on. */
    public static class_2561 distance(double blocks) {
        boolean miles = HalleyClientConfig.imperial();
        return class_2561.method_43469(KEY + (miles ? "miles" : "km"),
                String.format(Locale.ROOT, "%.2f", blocks / (miles ? 1609.344 : 1000.0)));
    }
}
