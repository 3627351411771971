/*
 * Wraps a MoonFx so that the running-effect base can drive it. The constructor builds the moon
 * effect with a host whose callbacks read film weight and time from the cutscene director, the
 * clock and speed from this effect, and sounds from the registry. The overridden hooks then
 * forward ticking, duration, removal and screen drawing to the MoonFx. Screen merges the MoonFx's
 * screen-effect calls into the shared ScreenFx.
 */
package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.cinematic.Subject;
import cyou.rimuru.rimulib.client.render.ScreenFx;
import cyou.rimuru.shootingstardemo.ii11lil11i;
import cyou.rimuru.shootingstardemo.ili111il1ii;
import cyou.rimuru.shootingstardemo.lli1ll11l;

import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.compat.v1_6_1.StrikeFx;

import javax.annotation.Nullable;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/** Luna's effects run as one of The Shooting Star's running effects. */
final class MoonFxAdapter extends lli1ll11l {

    private final MoonFx fx;

    MoonFxAdapter(StrikeFx strike) {
        super(StarClientBridge.payload(strike));
        // The subject is made after super because FxSubject reads this effect's cast and target
        // points, which the super call has set. FxSubject.of keeps one subject per effect, so
        // subject() later returns this same instance.
        Subject subject = FxSubject.of(this);
        this.fx = new MoonFx(new MoonFx.Host() {
            // Both film queries are keyed by this subject, which is how the director matches this
            // effect to its own film.
            @Override public float filmWeight() { return CutsceneDirector.weight(subject); }
            @Override public float filmTime(float partial) { return CutsceneDirector.time(subject, partial); }
            @Override public float clock(float partial) { return MoonFxAdapter.this.i1Ii11l(partial); }
            @Override public float speed() { return MoonFxAdapter.this.liiiIll; }
            @Override public void shake(class_243 source, float power, double radius) {
                ii11lil11i.liiillli1l(source, power, radius);
            }
            @Override @Nullable
            public class_3414 remoteSound(boolean press) {
                return class_7923.field_41172.method_10223(
                        new class_2960("shooting_star_demo", press ? "star_press" : "star_arm"));
            }
        }, strike.casterId(), i1Ii11l, strike.seed(), strike.targets());
    }

    MoonFx moon() { return fx; }

    Subject subject() { return FxSubject.of(this); }

    @Override public void liiillli1l(class_310 minecraft, class_638 level, int age) {
        fx.tick(class_310.method_1551(), level, age);
    }

    @Override public int liiillli1l() { return fx.plan.duration; }

    @Override public void liiillli1l_2() { fx.removed(); }

    /** Grows with the blast: crater 48 reaching 3 radii gives 900 + 144 = 1044. */
    @Override public double liiillli1l_3() { return 900.0 + fx.plan.params.blast(); }

    @Override public void liiillli1l(ili111il1ii frame, ScreenFx screen) {
        fx.screen(new Screen(screen), class_310.method_1551().method_1488());
    }

    /** The screen effects, as Halley's adapter keeps them: the strongest writer's shake, aberration, zoom blur, bloom and desaturation; flashes, vignettes and impacts add up. */
    public record Screen(ScreenFx fx) implements MoonFx.Screen {
        /**
         * Taking the maximum means each of these channels shows the strongest writer, whatever
         * order the effects write in.
         */
        @Override public void shake(float k) { fx.shake = Math.max(fx.shake, k); }
        @Override public void aberration(float k) { fx.aberration = Math.max(fx.aberration, k); }
        @Override public void zoomBlur(float k) { fx.zoomBlur = Math.max(fx.zoomBlur, k); }
        @Override public void bloom(float k, float radius) {
            // Bloom at or below 0.001 is skipped, so a near-zero writer cannot still widen
            // bloomRadius.
            if (k > 0.001F) {
                fx.bloom = Math.max(fx.bloom, k);
                fx.bloomRadius = Math.max(fx.bloomRadius, radius);
            }
        }
        @Override public void desaturate(float k) { fx.desaturate = Math.max(fx.desaturate, k); }
        @Override public void flash(int rgb, float k) { fx.addFlash(rgb, k); }
        @Override public void vignette(int rgb, float k) { fx.addVignette(rgb, k); }
        @Override public void impact(float strength, int mode, class_243 focus) {
            // The world focus point is turned into screen coordinates by the shared helper before
            // it is added as an impact.
            float[] uv = ii11lil11i.liiillli1l(focus);
            fx.addImpact(strength, mode, uv[0], uv[1]);
        }
    }
}
