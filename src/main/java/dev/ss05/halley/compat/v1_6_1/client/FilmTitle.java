package dev.ss05.halley.compat.v1_6_1.client;

import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.client.HalleyFx;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.proxima.ProximaFx;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * The strikes' title cards and captions over the HUD, each in its own window of the strike's
 * clock (Proxima's cosmos cards on the film's clock), shown only while title cards are on.
 */
final class FilmTitle {
    private static final String KEY = "gui.shooting_star_addition.title.";

    private FilmTitle() {}

    /** A stage caption low in the middle of the screen. */
    static void caption(class_332 g, @Nullable class_2561 caption, int w, int h) {
        if (caption == null || !HalleyClientConfig.titleCards()) return;
        class_327 font = class_310.method_1551().field_1772;
        g.method_51439(font, caption, (w - font.method_27525(caption)) / 2, h - 48, 0xFFF2F0FF, true);
    }

    /** «Proxima Centauri», as the film leaves the solar system. */
    static void centauri(class_332 g, ProximaFx fx, float partial, int w, int h) {
        float t = fx.filmTime(partial);
        card(g, w, h / 3, class_2561.method_43471(KEY + "centauri.sub"), class_2561.method_43471(KEY + "centauri"),
                window(t, 124, 134, 162, 172));
    }

    /** The gate, a lens built around the star, as the film reaches it. */
    static void dyson(class_332 g, ProximaFx fx, float partial, int w, int h) {
        float t = fx.filmTime(partial);
        card(g, w, h / 3, class_2561.method_43471(KEY + "dyson.sub"), class_2561.method_43471(KEY + "dyson"),
                window(t, 216, 226, 290, 300));
    }

    /** The coronal mass ejection, as its front sets out. */
    static void cme(class_332 g, ProximaFx fx, float partial, int w, int h) {
        if (!fx.plan.params.cme()) return;
        float t = fx.time(partial);
        card(g, w, h / 3, class_2561.method_43471(KEY + "cme.sub"), class_2561.method_43471(KEY + "cme"),
                window(t, 386, 394, 440, 450));
    }

    /** The strike's own card as it starts. */
    static void proxima(class_332 g, ProximaFx fx, float partial, int w, int h) {
        if (fx.plan.params.natural()) return;
        skill(g, w, h / 3, TssLink.PROXIMA.title(), fx.time(partial));
    }

    /** Halley's card, under the target while it is on screen. */
    static void halley(class_332 g, HalleyFx fx, float partial, int w, int h, Function<class_243, float[]> project) {
        skill(g, w, anchor(project, fx.plan.target, h), TssLink.SKILL.title(), fx.time(partial));
    }

    /** Luna's card, under the target while it is on screen. */
    static void luna(class_332 g, MoonFx fx, float partial, int w, int h, Function<class_243, float[]> project) {
        skill(g, w, anchor(project, fx.plan.target, h), TssLink.MOON.title(), fx.time(partial));
    }

    /** Just under the target's spot on screen, else a third of the way down. */
    private static int anchor(Function<class_243, float[]> project, class_243 target, int h) {
        float[] at = project.apply(target);
        return at == null || at[1] < 0 || at[1] > h * 0.8F ? h / 3 : Math.round(at[1]) + 12;
    }

    /** A skill's «code · name» title split into its card, for ticks 8 to 60 of its strike. */
    private static void skill(class_332 g, int w, int y, String title, float t) {
        int cut = title.indexOf(" · ");
        class_2561 code = class_2561.method_43470(cut > 0 ? title.substring(0, cut) : "");
        class_2561 name = class_2561.method_43470(cut > 0 ? title.substring(cut + 3) : title);
        card(g, w, y, code, name, window(t, 8, 16, 52, 60));
    }

    /** The small line over the big one, centred, faded by {@code k}. */
    private static void card(class_332 g, int w, int y, class_2561 small, class_2561 big, float k) {
        if (k <= 0.02F || !HalleyClientConfig.titleCards()) return;
        class_327 font = class_310.method_1551().field_1772;
        int alpha = Math.max(4, Math.round(k * 255)) << 24;
        g.method_51439(font, small, (w - font.method_27525(small)) / 2, y, alpha | 0xB9AEE0, false);
        var pose = g.method_51448();
        pose.method_22903();
        pose.method_46416(w / 2F, y + 12, 0);
        pose.method_22905(2.5F, 2.5F, 1);
        class_2561 bold = big.method_27661().method_27692(class_124.field_1067);
        g.method_51439(font, bold, -font.method_27525(bold) / 2, 0, alpha | 0xF2F0FF, true);
        pose.method_22909();
    }

    /** 0 before {@code in0}, up to 1 at {@code in1}, back to 0 from {@code out0} to {@code out1}; 0 for NaN. */
    private static float window(float t, float in0, float in1, float out0, float out1) {
        if (Float.isNaN(t)) return 0;
        return class_3532.method_15363((t - in0) / (in1 - in0), 0, 1) * (1 - class_3532.method_15363((t - out0) / (out1 - out0), 0, 1));
    }
}
