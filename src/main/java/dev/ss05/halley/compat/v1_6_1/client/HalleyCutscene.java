/*
 * Turns a running Halley effect into a four-shot cutscene whose cuts are strike ticks converted to
 * film ticks by film(). A slowed or hurried strike therefore stretches or squeezes every shot
 * together. Each shot starts on the tick where the previous one ends, and every camera is placed
 * from the plan's start, direction, target and blast.
 */
package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.CameraPose;
import cyou.rimuru.rimulib.client.cinematic.Cutscene;
import cyou.rimuru.rimulib.client.cinematic.Shot;

import dev.ss05.halley.HalleyPlan;
import dev.ss05.halley.client.HalleyFx;
import dev.ss05.halley.client.film.FilmLand;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Halley's film: the comet seen coming from beside the caster, a side view of its descent, a
 * chase down the trench, and a wide view over the crater.
 */
final class HalleyCutscene {
    private HalleyCutscene() {}

    static Cutscene of(HalleyFxAdapter adapter) {
        HalleyFx fx = adapter.halley();
        HalleyPlan plan = fx.plan;
        // The floor keeps film() from dividing by zero or by a tiny speed; at 0.05 the 200-tick
        // opening lasts 4000 film ticks.
        float speed = Math.max(0.05F, adapter.filmSpeed());
        int impact = plan.impact;
        // side is dir turned a quarter turn in the horizontal plane, so offsets along it move the
        // camera beside the comet's path.
        class_243 dir = plan.dir, side = new class_243(-dir.field_1350, 0, dir.field_1352);
        double blast = plan.params.blast();
        List<Shot> shots = List.of(
                Shot.cut(0, film(200, speed), (s, partial, k) -> {
                    class_243 eye = s.feet(partial).method_1019(dir.method_1021(-3)).method_1019(side.method_1021(1.2)).method_1031(0, 0.6, 0);
                    return new CameraPose(eye, plan.comet(fx.time(partial)), class_3532.method_16439(k, 50f, 30f), 0);
                }),
                Shot.sweep(film(200, speed), film(290, speed), 10, (s, partial, k) -> {
                    class_243 eye = plan.start.method_1019(side.method_1021(90)).method_1019(dir.method_1021(-60 + 40 * k)).method_1031(0, 25, 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), plan.comet(fx.time(partial)), 60f, 0);
                }),
                Shot.cut(film(290, speed), film(impact, speed), (s, partial, k) -> {
                    // Capping the time at impact stops the chased comet head at its impact point
                    // once the strike clock runs past it.
                    class_243 head = plan.comet(Math.min(fx.time(partial), impact));
                    class_243 eye = head.method_1019(dir.method_1021(-40)).method_1031(0, 14, 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), head.method_1019(dir.method_1021(20)), 72f, 0);
                }),
                Shot.cut(film(impact, speed), film(impact + 90, speed), (s, partial, k) -> {
                    // Example: a blast of 40 puts the eye 56 back, 20 aside, and between 20 and 32
                    // blocks up.
                    class_243 eye = plan.target.method_1019(dir.method_1021(-blast * 1.4)).method_1019(side.method_1021(blast * 0.5))
                            .method_1031(0, class_3532.method_16436(k, blast * 0.5, blast * 0.8), 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), plan.target, class_3532.method_16439(k, 70f, 78f), 0);
                }));
        return new Cutscene(adapter.subject(), TssLink.SKILL.tier(), TssLink.SKILL.title(), TssLink.SKILL.color(), 0, shots);
    }

    /** The film tick of a strike tick: the film runs with client ticks, the strike at its speed. */
    static int film(int tick, float speed) {
        // Example: tick 290 at speed 0.5 gives film tick 580; at speed 2 it gives 145.
        return Math.round(tick / speed);
    }
}
