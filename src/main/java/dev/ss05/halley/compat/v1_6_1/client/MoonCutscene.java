/*
 * Builds Luna's four-shot cutscene from its plan, placing each cut at a fixed offset from the
 * alarm or contact tick, converted through HalleyCutscene.film at the effect's speed. Every camera
 * sits off to the side of the target, along a horizontal axis chosen across the moon's lean, so
 * each shot sees the fall side-on.
 */
package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.CameraPose;
import cyou.rimuru.rimulib.client.cinematic.Cutscene;
import cyou.rimuru.rimulib.client.cinematic.Shot;

import dev.ss05.halley.MoonPlan;
import dev.ss05.halley.client.film.FilmLand;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Luna's film: the moon seen over the caster's shoulder, a wide view of its fall over the target,
 * the ground's view of its underside at contact, and a wide view over the crater.
 */
final class MoonCutscene {
    private MoonCutscene() {}

    static Cutscene of(MoonFxAdapter adapter) {
        MoonFx fx = adapter.moon();
        MoonPlan plan = fx.plan;
        // This is the same floor as Halley's film, so the film conversion never divides by zero;
        // here the speed comes from the effect itself rather than the adapter.
        float speed = Math.max(0.05F, fx.speed());
        int contact = plan.contact;
        double blast = plan.params.blast(), r = plan.params.moonRadius();
        // Across the lean, so the fall is seen from the side.
        class_243 lean = new class_243(plan.up.field_1352, 0, plan.up.field_1350);
        // When plan.up points straight up, its flat part is near zero and has no direction, so the
        // x axis is used instead. Otherwise, for example, up (0.6, 0.8, 0) flattens to (0.6, 0, 0)
        // and turns into side (0, 0, 1).
        class_243 side = lean.method_1027() < 1e-6 ? new class_243(1, 0, 0) : new class_243(-lean.field_1350, 0, lean.field_1352).method_1029();
        List<Shot> shots = List.of(
                Shot.cut(0, HalleyCutscene.film(MoonPlan.ALARM + 120, speed), (s, partial, k) -> {
                    class_243 eye = s.feet(partial).method_1019(side.method_1021(1.2)).method_1031(0, 0.5, 0);
                    return new CameraPose(eye, plan.centre(fx.time(partial)), class_3532.method_16439(k, 55f, 40f), 0);
                }),
                Shot.sweep(HalleyCutscene.film(MoonPlan.ALARM + 120, speed), HalleyCutscene.film(contact - 40, speed), 10, (s, partial, k) -> {
                    class_243 eye = plan.target.method_1019(side.method_1021(blast * 2.5)).method_1031(0, class_3532.method_16436(k, 20, blast * 0.6), 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), plan.centre(fx.time(partial)), 65f, 0);
                }),
                Shot.cut(HalleyCutscene.film(contact - 40, speed), HalleyCutscene.film(contact + 10, speed), (s, partial, k) -> {
                    // A moon radius of 10 puts this eye 45 blocks out and only 3 up, close to the
                    // ground, looking up at the moon's centre as it touches down.
                    class_243 eye = plan.target.method_1019(side.method_1021(r * 2.5 + 20)).method_1031(0, 3, 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), plan.centre(fx.time(partial)), 80f, 0);
                }),
                Shot.cut(HalleyCutscene.film(contact + 10, speed), HalleyCutscene.film(contact + 100, speed), (s, partial, k) -> {
                    class_243 eye = plan.target.method_1019(side.method_1021(blast * 1.3))
                            .method_1031(0, class_3532.method_16436(k, blast * 0.5, blast * 0.9), 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), plan.target, class_3532.method_16439(k, 70f, 78f), 0);
                }));
        return new Cutscene(adapter.subject(), TssLink.MOON.tier(), TssLink.MOON.title(), TssLink.MOON.color(), 0, shots);
    }
}
