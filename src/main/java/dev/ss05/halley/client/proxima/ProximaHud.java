package dev.ss05.halley.client.proxima;

import dev.ss05.halley.client.HalleyHud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** The Proxima strike's HUD text: what comes next and how far, and the film's stage captions. */
public final class ProximaHud {
    private static final String KEY = "gui.shooting_star_addition.hud.";
    /** The flash and the impact, in strike ticks. */
    private static final float FLASH = 350F, IMPACT = 510F;

    private ProximaHud() {}

    /** The top-right readout: the strike, a countdown or the front's and wave's distance, the target's distance. */
    public static void film(class_332 g, ProximaFx fx, float partial, int w, int h) {
        if (fx.finished(partial)) return;
        float t = fx.time(partial);
        boolean cme = fx.plan.params.cme();
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43471(KEY + "proxima"));
        if (t < FLASH) {
            lines.add(class_2561.method_43469(KEY + "flare_in", seconds(FLASH - t)));
        } else if (cme && t < IMPACT) {
            lines.add(class_2561.method_43469(KEY + "front", HalleyHud.distance(fx.plan.frontDistance(t))));
            lines.add(class_2561.method_43469(KEY + "impact_in", seconds(IMPACT - t)));
        } else if (cme && fx.plan.waveRadius(t) < fx.plan.waveReach()) {
            lines.add(class_2561.method_43469(KEY + "wave", HalleyHud.distance(fx.plan.waveRadius(t))));
        }
        class_243 eye = class_310.method_1551().field_1773.method_19418().method_19326();
        lines.add(class_2561.method_43469(KEY + "target", HalleyHud.distance(eye.method_1022(fx.plan.target))));
        class_327 font = class_310.method_1551().field_1772;
        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            g.method_51439(font, line, w - 8 - font.method_27525(line), 8 + i * 11, i == 0 ? 0xFFFF2E63 : 0xFFFFFFFF, true);
        }
    }

    /** The caption for the film's stage at this moment, or null between stages and for natural flares. */
    @Nullable
    public static class_2561 caption(ProximaFx fx, float partial) {
        if (fx.plan.params.natural()) return null;
        float t = fx.time(partial);
        String stage = t < 10 ? null : t < 59 ? "aim" : t < 216 ? "star" : t < FLASH ? "lens"
                : t < 386 ? "flash" : t < IMPACT ? (fx.plan.params.cme() ? "front" : null) : t < 600 && fx.plan.params.cme() ? "impact" : null;
        return stage == null ? null : class_2561.method_43471("gui.shooting_star_addition.caption." + stage);
    }

    private static String seconds(float ticks) {
        return String.format(Locale.ROOT, "%.1f", Math.max(0F, ticks) / 20F);
    }
}
