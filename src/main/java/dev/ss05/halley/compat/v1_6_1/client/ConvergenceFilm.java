package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.client.cinematic.CameraPose;
import cyou.rimuru.rimulib.client.cinematic.Cutscene;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.cinematic.Shot;
import cyou.rimuru.rimulib.client.cinematic.Subject;
import cyou.rimuru.rimulib.skill.Skill;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.client.FilmPanels;
import dev.ss05.halley.client.FilmSplit;
import dev.ss05.halley.client.FilmView;
import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.client.HalleyFx;
import dev.ss05.halley.client.film.FilmLand;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.proxima.ProximaCosmos;
import dev.ss05.halley.client.proxima.ProximaFx;
import dev.ss05.halley.client.render.FilmEye;
import dev.ss05.halley.client.render.ShaderPacks;
import dev.ss05.halley.compat.v1_6_1.Convergence;
import dev.ss05.halley.compat.v1_6_1.ConvergenceFx;
import dev.ss05.halley.compat.v1_6_1.TssLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

/** The convergence's film: an intro over the caster's shoulder, a sweep high around the target,
 *  then either a montage of one shot per incoming weapon (each frozen into a panel) or a split
 *  screen showing every weapon at once, and finally a wide pull-back as the panels shatter. */
final class ConvergenceFilm {
    private ConvergenceFilm() {}

    private static final int AFTER = 70;        // length of the wide shot after the climax
    private static final int SPLIT_AFTER = 40;  // the split screen holds this long past the climax

    private static Cutscene current;
    private static int hit;         // climax offset (the impact)
    private static int montage;     // ticks the gather shots span before it
    private static int[] colors = {};
    private static boolean shattered;
    // the split screen (FilmSplit) and its timeline, set when the split film is chosen
    private static boolean split;
    private static int visiting;       // panel currently captured (round-robin)
    private static int framesHere;     // frames spent on it
    // each panel's picked weapon, null where none matched its colour
    private static List<Skill> weaponSkills = List.of();
    private static class_243[] splitPoints = new class_243[0];
    private static class_243 splitForward = new class_243(0, 0, 1);
    // round-robin cursor over the panels that aren't live
    private static int nextOther;

    // set once this frame's capture has run, so frame() doesn't repeat it
    private static boolean capturedThisFrame;

    // split-screen frame timing, logged once the split ends
    private static long statsFrom;    // first split frame's nanoTime
    private static long statsLast;
    private static long statsWorst;   // largest inter-frame interval, ns
    private static int statsFrames;

    static boolean is(Cutscene film) {
        return film != null && film == current;
    }

    static void start(ConvergenceFx fx) {
        // Clears any earlier film and its hooks first, so an early return below leaves nothing
        // registered.
        end();
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null || !CutsceneDirector.automatic()) return;

        // At least 1, so the montage math always has a divisor and yields at least one shot even
        // with no colours.
        int n = Math.max(1, fx.colors().length);
        colors = fx.colors();
        shattered = false;
        // The split screen needs at least one colour; with none the montage is used.
        split = HalleyClientConfig.convergenceFilm() == HalleyClientConfig.ConvergenceFilm.SPLIT && fx.colors().length > 0;
        visiting = 0;
        framesHere = 0;
        // ticks until the impact, at least 40
        hit = (int) Math.max(40L, fx.hitAt() - mc.field_1687.method_8510());
        // Example: montage with n = 3 and hit = 100 gives n*14 = 42, inside 40..min(110, 80);
        // split with n = 3 and hit = 200 gives 190, capped at hit-30 = 170.
        montage = split ? class_3532.method_15340(100 + n * 30, 40, Math.min(320, hit - 30))
                        : class_3532.method_15340(n * 14, 40, Math.min(110, hit - 20));

        class_243 target = fx.target();
        class_243 look = mc.field_1724.method_5720();
        // The look vector is flattened to the horizontal plane; looking straight up or down leaves
        // almost nothing, so +Z is used instead.
        final class_243 forward = new class_243(look.field_1352, 0, look.field_1350).method_1027() < 1.0e-6 ? new class_243(0, 0, 1)
                : new class_243(look.field_1352, 0, look.field_1350).method_1029();

        // how wide the ring of points is around the target
        double spread = 0;
        for (class_243 p : fx.points()) spread = Math.max(spread, Math.hypot(p.field_1352 - target.field_1352, p.field_1350 - target.field_1350));
        // Example: points up to 50 blocks out give reach 90; a single point at the target gives
        // 40.
        final double reach = Math.max(40, spread * 1.2 + 30);
        // keep the camera within roughly the render distance of the target
        final double far = Math.max(96, mc.field_1690.method_38521() * 16 * 0.75);

        Subject subject = new Subject() {
            @Override
            public class_243 feet(float pt) {
                return class_310.method_1551().field_1724 != null
                        ? class_310.method_1551().field_1724.method_30950(pt) : target;
            }

            public class_243 target() {
                return target;
            }

            @Override
            public class_243 forward() {
                return forward;
            }
        };

        List<Shot> shots = new ArrayList<>();
        // The intro is at most 30 ticks and at most half the time before the montage; the sweep
        // fills the rest.
        int intro = Math.min(30, (hit - montage) / 2);
        // intro: behind the caster's shoulder, looking up at the target
        shots.add(Shot.cut(0, intro, (s, partial, k) -> {
            class_243 eye = s.feet(partial).method_1031(0, 1.62, 0);
            class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352);
            class_243 pos = eye.method_1019(forward.method_1021(-2.6)).method_1019(side.method_1021(0.9)).method_1031(0, 0.4, 0);
            return new CameraPose(pos, target.method_1031(0, class_3532.method_16436(k, 12.0, 2.0), 0), class_3532.method_16439(k, 55f, 40f), 0);
        }));
        // sweep around the target from high above
        shots.add(Shot.sweep(intro, hit - montage, 8, (s, partial, k) -> {
            // Angle of -forward, so the sweep runs from 40 degrees one side of that direction to
            // 50 degrees the other.
            double base = Math.atan2(-forward.field_1350, -forward.field_1352);
            double ang = base + Math.toRadians(class_3532.method_16436(k, -40.0, 50.0));
            double r = reach * 1.9;
            class_243 pos = within(target, new class_243(Math.cos(ang) * r,
                    class_3532.method_16436(k, reach * 1.4, reach * 1.0), Math.sin(ang) * r), far);
            return new CameraPose(FilmLand.keep(pos, s.feet(partial)),
                    target.method_1031(0, 4, 0), class_3532.method_16439(k, 62f, 70f), 0);
        }));
        if (split) {
            // split screen: the camera follows whichever panel is being captured
            splitPoints = fx.points();
            splitForward = forward;
            nextOther = 0;
            shots.add(Shot.cut(hit - montage, hit + SPLIT_AFTER,
                    (s, partial, k) -> splitCamera(visiting, partial, target, forward, reach, k)));
            // hands the same camera position straight to the renderer while the split screen runs
            FilmEye.next = () -> {
                class_310 client = class_310.method_1551();
                float pt = client.method_1488();
                Cutscene f = ConvergenceFilm.current;
                // Same window as splitting(), checked against this film rather than the static
                // fields alone.
                if (f == null || f.time(pt) < hit - montage || f.time(pt) >= hit + SPLIT_AFTER) return null;
                return splitCamera(visiting, pt, target, forward, reach, 0.5f).position();
            };
        } else {
            // montage: one shot per incoming weapon
            for (int i = 0; i < n; i++) {
                final int index = i;
                // Integer division tiles the montage with no gaps: montage 42, n 3 gives offsets
                // 0-14, 14-28, 28-42.
                int from = hit - montage + montage * i / n;
                int to = hit - montage + montage * (i + 1) / n;
                shots.add(Shot.cut(from, to, (s, partial, k) -> weaponCamera(index, partial, target, forward, reach, k)));
            }
        }

        // wide pull-back over the impact
        int wide = split ? hit + SPLIT_AFTER : hit;
        shots.add(Shot.cut(wide, wide + AFTER, (s, partial, k) -> {
            class_243 back = forward.method_1021(-reach * 2.2);
            class_243 pos = within(target, back.method_1031(0, class_3532.method_16436(k, reach * 1.3, reach * 2.0), 0), far);
            return new CameraPose(FilmLand.keep(pos, s.feet(partial)), target.method_1031(0, class_3532.method_16436(k, 8.0, 0.0), 0),
                    class_3532.method_16439(k, 70f, 78f), 0);
        }));

        // in split mode the panel layer gets no panels
        FilmPanels.begin(split ? 0 : n);
        weaponSkills = skills(fx.colors());
        if (split) {
            // titles for the split screen, blank where no skill matched
            List<String> titles = new ArrayList<>();
            for (Skill k : weaponSkills) titles.add(k == null ? "" : k.title());
            FilmSplit.begin(fx.colors(), titles);
        }
        // These hooks stay registered until end() clears them.
        FilmPanels.frame = ConvergenceFilm::frame;
        FilmView.frameStart = ConvergenceFilm::frameStart;
        current = new Cutscene(subject, TssLink.CONVERGENCE.tier(), TssLink.CONVERGENCE.title(),
                        TssLink.CONVERGENCE.color(), 0, shots)
                .hardCut().fullFrame().priority(3);
        CutsceneDirector.play(current);
    }

    // The camera offset from the target, shortened to at most `far`.
    private static class_243 within(class_243 center, class_243 offset, double far) {
        double len = offset.method_1033();
        // Example: a 200-block offset with far = 96 is scaled by 0.48 to exactly 96 blocks.
        return center.method_1019(len > far ? offset.method_1021(far / len) : offset);
    }

    /** Resolve each colour's picked weapon ONCE, in order (repeated colours take successive matches);
     *  null where the player has no picked skill of that colour. */
    private static List<Skill> skills(int[] colors) {
        List<Skill> ticked = new ArrayList<>();
        // any failure here degrades to an empty picked set
        try {
            List<String> ids = HalleyClientConfig.convergence();
            for (Skill entry : ConvergencePlate.weapons()) {
                // Finale skills are never matched to a panel.
                if (ids.contains(entry.id()) && !Convergence.finale(entry)) ticked.add(entry);
            }
        } catch (RuntimeException | LinkageError ignored) {
            ticked.clear();
        }
        List<Skill> out = new ArrayList<>();
        for (int color : colors) {
            Skill found = null;
            for (Skill s : ticked) {
                // match ignoring the alpha byte
                if ((s.color() & 0x00FFFFFF) == (color & 0x00FFFFFF)) { found = s; break; }
            }
            // Removing the match lets a repeated colour pick the next skill of that colour rather
            // than the same one again.
            if (found != null) ticked.remove(found);  // consume so a duplicate colour takes the next
            out.add(found);
        }
        return out;
    }

    /** The held film for panel i: matched to the panel's picked weapon by title, then by colour;
     *  by index when the panel has no picked weapon. */
    private static Cutscene heldFilm(int i) {
        List<Cutscene> held = ConvergenceClient.held();
        Skill skill = i < weaponSkills.size() ? weaponSkills.get(i) : null;
        // With no picked weapon the held film is chosen by position in the held list, which may
        // not line up with the colour.
        if (skill == null) return i < held.size() ? held.get(i) : null;
        for (Cutscene f : held) if (f.title != null && f.title.equals(skill.title())) return f;
        for (Cutscene f : held) if ((f.color & 0x00FFFFFF) == (skill.color() & 0x00FFFFFF)) return f;
        return null;
    }

    /** The split screen's camera for panel i: framed on the live effect of the panel's skill when
     *  there is one, else the weapon camera, falling back to a fixed view beside the panel's point
     *  when that one strays too far. */
    private static CameraPose splitCamera(int i, float partial, class_243 target, class_243 forward, double reach, float k) {
        Skill skill = i < weaponSkills.size() ? weaponSkills.get(i) : null;
        class_243 mark = i < splitPoints.length && splitPoints[i] != null ? splitPoints[i] : target;
        try {
            class_310 mc = class_310.method_1551();
            int me = mc.field_1724 != null ? mc.field_1724.method_5628() : -1;
            // Compared by identity with the linked skill instances.
            if (skill == TssLink.SKILL) {
                HalleyFx fx = newest(HalleyFx.active(), f -> f.casterId == me);
                if (fx != null) {
                    double t = fx.time(partial);
                    // Example: scale 1 gives a 45-block stage; any scale below 0.3 is treated as
                    // 0.3, giving 13.5.
                    double stageR = 45.0 * Math.max(0.3, fx.plan.params.scale());
                    // The comet's time is capped at 310, so the camera stops following its path
                    // after that.
                    return lookAt(eye(fx.plan.target, forward, 70 + stageR, 14), fx.plan.comet(Math.min(t, 310.0)), stageR, 14f, 70f, fx.plan.target);
                }
            } else if (skill == TssLink.MOON) {
                MoonFx fx = newest(MoonFx.active(), f -> f.casterId == me);
                if (fx != null) {
                    double r = fx.plan.params.moonRadius();
                    return lookAt(eye(fx.plan.target, forward, 90 + r, 20), fx.plan.centre(fx.time(partial)), r * 1.7, 16f, 75f, fx.plan.target);
                }
            } else if (skill == TssLink.PROXIMA) {
                // any live one, not only the player's own
                ProximaFx fx = newest(ProximaFx.active(), f -> true);
                if (fx != null) {
                    // Before 360 ticks the camera frames the gate with a 130 span, after that the
                    // target with 60.
                    boolean gate = fx.time(partial) < 360.0F;
                    class_243 at = gate ? ProximaCosmos.gatePosition(fx.plan) : fx.plan.target;
                    return lookAt(eye(fx.plan.target, forward, 110, 24), at, gate ? 130 : 60, 18f, 75f, fx.plan.target);
                }
            }
        } catch (RuntimeException | LinkageError ignored) {
        }
        CameraPose film = weaponCamera(i, partial, mark, forward, reach, k);
        // The weapon camera is kept only within 500 blocks of the panel's point and less than 260
        // above it.
        if (film.position().method_1022(mark) < 500.0 && film.position().field_1351 < mark.field_1351 + 260) return film;
        // Panels are spread evenly around the point, turned by 0.6 radians.
        double ang = 2 * Math.PI * i / Math.max(1, splitPoints.length) + 0.6;
        class_243 side = new class_243(Math.cos(ang), 0, Math.sin(ang));
        class_243 home = class_310.method_1551().field_1724 != null
                ? class_310.method_1551().field_1724.method_19538() : mark;
        class_243 pos = FilmLand.keep(mark.method_1019(side.method_1021(70)).method_1019(forward.method_1021(-40)).method_1031(0, 14, 0), home);
        return new CameraPose(pos, mark.method_1031(0, 26 + 30 * k, 0), 62f, 0);
    }

    /** The most recent live instance of an effect that passes a caster predicate, or null. */
    private static <T> T newest(List<T> active, Predicate<T> mine) {
        for (int j = active.size() - 1; j >= 0; j--) {
            if (mine.test(active.get(j))) return active.get(j);
        }
        return null;
    }

    /** An eye standing back and to the side of `mark`, at altitude `up`, kept clear of the terrain. */
    private static class_243 eye(class_243 mark, class_243 forward, double back, double up) {
        class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352);
        class_243 pos = mark.method_1019(forward.method_1021(-back)).method_1019(side.method_1021(back * 0.35)).method_1031(0, up, 0);
        class_243 home = class_310.method_1551().field_1724 != null
                ? class_310.method_1551().field_1724.method_19538() : mark;
        return FilmLand.keep(pos, home);
    }

    /** A pose held at `eye` looking at `at`, with the FOV that fits `span` at that distance. */
    private static CameraPose lookAt(class_243 eye, class_243 at, double span, float minFov, float maxFov, class_243 mark) {
        double dist = Math.max(1.0, eye.method_1022(at));
        // FOV that makes span fill half the view: span 45 at distance 115 gives about 43 degrees,
        // then clamped to minFov..maxFov.
        float fov = (float) Math.toDegrees(2.0 * Math.atan(span / dist));
        return new CameraPose(eye, at, class_3532.method_15363(fov, minFov, maxFov), 0);
    }

    /** The weapon's own held film while it plays, else a view from a ring around the target. */
    private static CameraPose weaponCamera(int i, float partial, class_243 target, class_243 forward, double reach, float k) {
        try {
            Cutscene film = heldFilm(i);
            if (film != null && film.started() && !film.finished()) return film.pose(partial);
        } catch (RuntimeException ignored) {
        }
        // Fixed seven slots around the ring, so panel 7 lands on panel 0's angle.
        double ang = 2 * Math.PI * i / 7;
        class_243 pos = target.method_1031(Math.cos(ang) * reach * 0.6, 3, Math.sin(ang) * reach * 0.6);
        class_243 home = class_310.method_1551().field_1724 != null
                ? class_310.method_1551().field_1724.method_19538() : target;
        return new CameraPose(FilmLand.keep(pos, home), target.method_1031(0, 30 + 20 * k, 0), 75f, 0);
    }

    /** The distinct picked weapons (null slots dropped). */
    private static Set<Skill> weaponSet() {
        Set<Skill> out = new HashSet<>();
        for (Skill s : weaponSkills) if (s != null) out.add(s);
        return out;
    }

    /** True while the split screen is showing (from the montage start to past the climax). */
    private static boolean splitting(float t) {
        return split && current != null && t >= hit - montage && t < hit + SPLIT_AFTER;
    }

    /** The montage panel shown at local time t; -1 outside the montage. */
    private static int panelShot(float t) {
        int n = colors.length;
        if (split || current == null || n == 0 || t < hit - montage || t >= hit) return -1;
        // Example: montage 42, n 3, 20 ticks into the montage gives panel 1; clamped so t just
        // under hit stays on the last panel.
        return class_3532.method_15340((int) ((t - (hit - montage)) * n / Math.max(1f, montage)), 0, n - 1);
    }

    // At the start of each frame: limit rendering to the skill of the panel being shown.
    private static void frameStart() {
        // Rendering filters are reset every frame before possibly narrowing them again, so a
        // filter never outlives its panel.
        StarClientBridge.allSkills();
        FilmView.reset();
        capturedThisFrame = false;
        FilmView.filmPlaying = current != null && !current.finished();
        if (current == null) return;
        float t = current.time(class_310.method_1551().method_1488());
        int shown = splitting(t) ? visiting : panelShot(t);
        if (shown < 0) return;
        Skill skill = shown < weaponSkills.size() ? weaponSkills.get(shown) : null;
        if (skill == null) return;
        // 1, 2 and 4 for the three linked skills, 0 for any other.
        FilmView.only = skill == TssLink.SKILL ? 1 : skill == TssLink.MOON ? 2 : skill == TssLink.PROXIMA ? 4 : 0;
        // hold the listener while capturing a panel other than the live one
        FilmView.holdListener = split && visiting != FilmSplit.liveIndex() && FilmSplit.liveIndex() >= 0;
        StarClientBridge.onlySkill(skill, weaponSet());
    }

    /** Before the HUD draws: run this frame's capture while the world is still the backdrop. */
    static void beforeHud() {
        StarClientBridge.allSkills();
        FilmView.reset();
        if (current == null) return;
        // A finished film is left for frame() to end, so the hooks aren't torn down while drawing.
        if (current.finished()) return;  // frame() does the cleanup
        // Set here so frame() skips the capture it would otherwise do as a fallback.
        if (capturedThisFrame) return;
        capturedThisFrame = true;
        float t = current.time(class_310.method_1551().method_1488());
        if (split) keepSplit(t);
        else keepPanel(t);
    }

    /** Drives the split screen: stays on the live panel and, in turns, visits the others, capturing
     *  each once it has settled; logs the frame timing once the split screen ends. */
    private static void keepSplit(float t) {
        if (!splitting(t)) {
            // Logs only once the split has run past the climax, then zeroes the count so the next
            // split starts fresh.
            if (statsFrames > 0 && t >= hit + SPLIT_AFTER) {
                double secs = (statsLast - statsFrom) / 1e9;
                HalleyAddon.LOG.info("Stellar Convergence's split screen: {} frames in {} s ({} fps), the slowest {} ms",
                        statsFrames, String.format(Locale.ROOT, "%.1f", secs),
                        String.format(Locale.ROOT, "%.0f", secs > 0 ? statsFrames / secs : 0.0),
                        statsWorst / 1_000_000L);
                statsFrames = 0;
            }
            return;
        }
        long now = System.nanoTime();
        if (statsFrames == 0) {
            statsFrom = now;
            statsWorst = 0;
        } else {
            statsWorst = Math.max(statsWorst, now - statsLast);
        }
        statsLast = now;
        statsFrames++;
        int count = Math.max(1, FilmSplit.count());
        // the panel that is on stage right now
        int live = class_3532.method_15340((int) ((t - (hit - montage)) / Math.max(1f, (float) (montage + SPLIT_AFTER) / count)), 0, count - 1);
        int settle = ShaderPacks.active() ? 2 : 1;  // a shader pack needs an extra frame before capturing
        framesHere++;
        if (visiting == live) {
            if (framesHere >= settle) { FilmSplit.capture(visiting); }
            // The live panel is held for 7 frames past settling before one other panel gets a
            // turn.
            if (count > 1 && framesHere >= settle + 7) {
                nextOther = (nextOther + 1) % count;
                // With two or more panels the cursor never rests on the live one; with one panel
                // nothing else is visited.
                if (nextOther == live) nextOther = (nextOther + 1) % count;  // skip the live panel
                visiting = nextOther;
                framesHere = 0;
            }
        } else if (framesHere >= settle) {
            FilmSplit.capture(visiting);
            visiting = live;
            framesHere = 0;
        }
        FilmSplit.live(live);
    }

    // Freezes the next montage panel once its shot is over.
    private static void keepPanel(float t) {
        int n = colors.length;
        int next = FilmPanels.frozen();
        // A panel freezes one tick before its shot ends: montage 42, n 3 freezes panel 0 at 13
        // ticks into the montage.
        if (next < n && t >= hit - montage + (float) (montage * (next + 1)) / n - 1f) {
            class_310 mc = class_310.method_1551();
            class_332 graphics = new class_332(mc, mc.method_22940().method_23000());
            FilmPanels.freeze(graphics, colors[next], t);
            // The sound plays only if the freeze actually added a panel.
            if (FilmPanels.frozen() > next) sound("convergence_panel", 0.94f + 0.12f * (float) Math.random());
        }
    }

    private static void frame(class_332 g) {
        if (current == null) return;
        if (current.finished()) { end(); return; }
        int w = g.method_51421();
        int h = g.method_51443();
        float t = current.time(class_310.method_1551().method_1488());
        // Capture happens exactly once per frame, whichever hook runs first.
        if (!capturedThisFrame) {  // beforeHud didn't run this frame
            capturedThisFrame = true;
            if (split) keepSplit(t);
            else keepPanel(t);
        }
        if (split) {
            // The shatter sound plays once, when the split hold ends.
            if (!shattered && t >= hit + SPLIT_AFTER) { shattered = true; sound("convergence_shatter", 1f); }
            FilmSplit.draw(g, w, h, t, hit - montage, hit, hit + SPLIT_AFTER);
            return;
        }
        // In the montage the shatter sound needs at least one frozen panel.
        if (!shattered && t >= hit && FilmPanels.frozen() > 0) { shattered = true; sound("convergence_shatter", 1f); }
        FilmPanels.draw(g, w, h, t, hit);
    }

    /** Plays one of the addon's sounds, heard without distance falloff. */
    private static void sound(String path, float pitch) {
        class_310 mc = class_310.method_1551();
        mc.method_1483().method_4873(new class_1109(HalleyAddon.id(path),
                class_3419.field_15248, 1f, pitch, class_1113.method_43221(), false, 0,
                class_1113.class_1114.field_5478, 0, 0, 0, true));
    }

    /**
     * Safe to call repeatedly; start() calls it before building a new film.
     */
    static void end() {
        current = null;
        FilmPanels.frame = null;
        FilmPanels.clear();
        FilmSplit.clear();
        split = false;
        FilmEye.next = null;
        FilmView.frameStart = null;
        FilmView.filmPlaying = false;
        FilmView.reset();
        StarClientBridge.allSkills();
    }
}
