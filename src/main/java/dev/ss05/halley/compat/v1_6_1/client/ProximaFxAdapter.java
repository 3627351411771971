/*
 * Runs Proxima's effect inside the remote's effect base class. The constructor builds the base
 * payload from a strike, then a ProximaFx whose host reads film weight and time from the cutscene
 * director and takes its clock from the base class. Ticks, removal and screen drawing are
 * forwarded to that ProximaFx, with ticks shifted by the plan's start tick.
 */
package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.cinematic.Subject;
import cyou.rimuru.rimulib.client.render.ScreenFx;
import cyou.rimuru.shootingstardemo.ii11lil11i;
import cyou.rimuru.shootingstardemo.ili111il1ii;
import cyou.rimuru.shootingstardemo.lli1ll11l;

import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.proxima.ProximaFx;
import dev.ss05.halley.compat.v1_6_1.StrikeFx;

import javax.annotation.Nullable;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/** Proxima's effects run as one of The Shooting Star's running effects. */
final class ProximaFxAdapter extends lli1ll11l {

    private final ProximaFx fx;

    ProximaFxAdapter(StrikeFx strike) {
        super(StarClientBridge.payload(strike));
        Subject subject = FxSubject.of(this);
        // The host is built before fx is assigned, so any clock call made while ProximaFx is being
        // constructed sees start() as 0.
        this.fx = new ProximaFx(new MoonFx.Host() {
            @Override public float filmWeight() { return CutsceneDirector.weight(subject); }
            @Override public float filmTime(float partial) { return CutsceneDirector.time(subject, partial); }
            @Override public float clock(float partial) {
                return ProximaFxAdapter.this.i1Ii11l(partial) + ProximaFxAdapter.this.start();
            }
            @Override public float speed() { return ProximaFxAdapter.this.liiiIll; }
            @Override public void shake(class_243 source, float power, double radius) {
                ii11lil11i.liiillli1l(source, power, radius);
            }
            @Override @Nullable
            public class_3414 remoteSound(boolean press) {
                // The press flag picks star_press, otherwise star_arm, in the shooting_star_demo
                // namespace; the result is marked nullable.
                return class_7923.field_41172.method_10223(
                        new class_2960("shooting_star_demo",
                                press ? "star_press" : "star_arm"));
            }
        }, strike.casterId(), i1Ii11l, strike.seed(), strike.targets());
    }

    ProximaFx proxima() { return fx; }

    Subject subject() { return FxSubject.of(this); }

    float filmSpeed() { return liiiIll; }

    // The plan may start part-way through: the remote's clock is shifted by its first tick.
    private int start() { return fx == null ? 0 : fx.plan.params.startTick(); }

    @Override public void liiillli1l(class_310 minecraft, class_638 level, int age) {
        // The tick passed on is shifted by the start tick, matching the clock, so a plan starting
        // at tick 40 gets 40 when age is 0.
        fx.tick(class_310.method_1551(), level, age + start());
    }

    /**
     * The count shrinks by the start tick, so a start tick of 40 gives 800.
     */
    @Override public int liiillli1l() { return 840 - start(); }

    @Override public void liiillli1l_2() { fx.removed(); }

    @Override public double liiillli1l_3() {
        // The value grows by four per unit of scorch radius, so a radius of 25 gives 1000.
        return 900.0 + fx.plan.params.scorchRadius() * 4.0;
    }

    @Override public void liiillli1l(ili111il1ii frame, ScreenFx screen) {
        fx.screen(new MoonFxAdapter.Screen(screen), class_310.method_1551().method_1488());
    }
}
