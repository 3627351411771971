package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.CameraPose;
import cyou.rimuru.rimulib.client.cinematic.Cutscene;
import cyou.rimuru.rimulib.client.cinematic.Shot;

import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.client.film.FilmLand;
import dev.ss05.halley.client.proxima.ProximaCosmos;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Proxima's film, on the strike's own ticks: the caster looks up as the gate opens, the cosmos
 * (drawn over the screen by {@link ProximaCosmos}) until the flash, the front coming in, the
 * impact up close, the wave from high above, and the crater.
 */
final class ProximaCutscene {
    private ProximaCutscene() {}

    static Cutscene of(ProximaFxAdapter fx) {
        ProximaPlan plan = fx.proxima().plan;
        class_243 target = plan.target;
        class_243 gate = ProximaCosmos.gatePosition(plan);
        class_243 dir = plan.frontDirection();
        // Across the front's path, flat.
        class_243 side = new class_243(-dir.field_1350, 0, dir.field_1352);
        side = side.method_1027() < 1.0E-6 ? new class_243(1, 0, 0) : side.method_1029();
        double reach = Math.max(20.0, plan.params.scorchRadius());
        double bowl = Math.max(4.0, plan.params.bowlRadius());
        final class_243 across = side;
        List<Shot> shots = List.of(
                // Over the caster's shoulder, looking up to where the gate opens.
                Shot.cut(0, 59, (s, partial, k) -> {
                    class_243 feet = s.feet(partial);
                    class_243 eye = feet.method_1019(s.forward().method_1021(-3.0)).method_1031(0, 2.2, 0);
                    return new CameraPose(FilmLand.keep(eye, feet), target.method_1031(0, 40, 0).method_35590(gate, k),
                            class_3532.method_16439(k, 60F, 48F), 0);
                }),
                // Under the cosmos: high over the target, facing the gate.
                Shot.cut(59, 350, (s, partial, k) -> new CameraPose(
                        FilmLand.keep(target.method_1019(across.method_1021(reach * 2)).method_1031(0, reach, 0), s.feet(partial)),
                        gate, 60F, 0)),
                // The flash: low beside the target, looking up.
                Shot.cut(350, 386, (s, partial, k) -> new CameraPose(
                        FilmLand.keep(target.method_1019(across.method_1021(reach * 1.5)).method_1031(0, 6, 0), s.feet(partial)),
                        target.method_1031(0, 60 + 60 * k, 0), 72F, 0)),
                // The front comes in: from beside the target, along to its nose.
                Shot.sweep(386, 510, 10, (s, partial, k) -> {
                    double t = 386 + 124 * k;
                    class_243 nose = target.method_1020(dir.method_1021(plan.frontDistance(t)));
                    class_243 eye = target.method_1019(across.method_1021(reach * 1.8)).method_1019(dir.method_1021(reach)).method_1031(0, 20, 0);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), nose.method_35590(target, k * 0.5), 75F, 0);
                }),
                // The impact up close.
                Shot.cut(510, 542, (s, partial, k) -> new CameraPose(
                        FilmLand.keep(target.method_1019(across.method_1021(bowl * 3)).method_1031(0, bowl, 0), s.feet(partial)),
                        target, class_3532.method_16439(k, 70F, 80F), 0)),
                // The wave from high above, turning slowly.
                Shot.sweep(542, 662, 8, (s, partial, k) -> {
                    double a = Math.atan2(across.field_1350, across.field_1352) + k * 0.8;
                    class_243 eye = target.method_1031(Math.cos(a) * reach * 1.6, reach * 1.2, Math.sin(a) * reach * 1.6);
                    return new CameraPose(FilmLand.keep(eye, s.feet(partial)), target, 78F, 0);
                }),
                // The crater, settling.
                Shot.sweep(662, 760, 10, (s, partial, k) -> new CameraPose(
                        FilmLand.keep(target.method_1019(across.method_1021(-bowl * 4)).method_1031(0, bowl * 2.5 + 6 * k, 0), s.feet(partial)),
                        target, 65F, 0)));
        return new Cutscene(fx.subject(), TssLink.PROXIMA.tier(), TssLink.PROXIMA.title(), TssLink.PROXIMA.color(), 0, shots);
    }
}
