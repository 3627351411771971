/*
 * Plays one comet strike on the client from a HalleyPlan built from the target, yaw, seed and
 * decoded parameters. The constructor adds the instance to a static list. tick() is fed each whole
 * tick and fires sounds, shakes and particles at exact moments. screen() sets each frame's post
 * effects from the fractional clock, and renderSky() pushes the comet, its tail and the trench
 * glow into two glow batches. All time comes from the host's clock; once finished() reports the
 * plan's duration reached, removed() has to take the instance off the list. The random source is
 * seeded with the strike's seed, so the scatter repeats for the same seed, particle setting and
 * tick order.
 */
package dev.ss05.halley.client;

import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.HalleyPlan;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.render.GlowBatch;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4066;
import net.minecraft.class_5819;
import net.minecraft.class_638;

/**
 * Client-side effects of a Halley strike: the comet coming down along the caster's yaw, its
 * touchdown, the trench it ploughs and the crater it ends in. The path is the shared {@link HalleyPlan}.
 */
public final class HalleyFx {
    /**
     * A Halley strike asks its host for the same clock, speed, shake and remote sounds as a moon
     * strike, so nothing is added.
     */
    public interface Host extends MoonFx.Host {}

    /**
     * Adds a held-world effect to the moon's screen hooks, which screen() requests while the
     * comet's impact frames run.
     */
    public interface Screen extends MoonFx.Screen {
        /** Holds the world's picture, redrawn at {@code fps}, with strength k. */
        void stoppedWorld(float k, float fps);
    }

    /**
     * Instances join in the constructor and leave only through removed().
     */
    private static final List<HalleyFx> ACTIVE = new ArrayList<>();
    /** The comet's ice-blue, its hot core and the trench's glow. */
    private static final int ICE = 0x8FD8FF, CORE = 0xF2FBFF, EMBER = 0xFF9A4A;

    public final HalleyPlan plan;
    public final int casterId;
    public final boolean mine;

    private final Host host;
    private final class_5819 random;
    private final float particles;

    public HalleyFx(Host host, int casterId, class_243 origin, class_243 target, float yaw, long seed, int[] targets) {
        this.host = host;
        this.casterId = casterId;
        plan = new HalleyPlan(target, yaw, seed, HalleyParams.decode(targets));
        class_310 mc = class_310.method_1551();
        // Set once at construction: true only if a local player exists and its entity id equals
        // casterId, so the press sounds at t 7 and 20 reach just the caster.
        mine = mc.field_1724 != null && mc.field_1724.method_5628() == casterId;
        random = class_5819.method_43049(seed);
        class_4066 setting = mc.field_1690.method_42475().method_41753();
        // The client's particle option picks a density of 1, 0.45 or 0.12, which count()
        // multiplies into every burst.
        particles = setting == class_4066.field_18197 ? 1f : setting == class_4066.field_18198 ? 0.45f : 0.12f;
        ACTIVE.add(this);
    }

    /** The live list of running comets, oldest first. */
    public static List<HalleyFx> active() { return ACTIVE; }

    public float time(float partial) { return host.clock(partial); }

    public float filmWeight() { return host.filmWeight(); }

    public float speed() { return host.speed(); }

    /**
     * Compares the host clock at this frame's partial tick with plan.duration.
     */
    public boolean finished() { return time(class_310.method_1551().method_1488()) >= plan.duration; }

    public void removed() { ACTIVE.remove(this); }

    /** Each integer t comes exactly once; the timed events check exact ticks. */
    public void tick(class_310 mc, class_638 level, int t) {
        // Sounds meant to be heard the same everywhere are placed at the camera's eye; the others
        // are placed at the comet or the target.
        class_243 eye = mc.field_1773.method_19418().method_19326();
        int touchdown = HalleyPlan.TOUCHDOWN, impact = plan.impact;
        double blast = plan.params.blast();
        boolean extra = HalleyClientConfig.extraEffects();

        if (t == 7 && mine) play(host.remoteSound(true), eye, 0.06f, 1f);
        if (t == 20 && mine) play(host.remoteSound(false), eye, 0.06f, 1f);
        // The comet's roar as it comes over the horizon.
        if (t == touchdown - 80) play(class_3417.field_14865, eye, 0.06f, 0.7f);
        class_243 head = plan.comet(t);
        // The head sheds particles from 100 ticks before touchdown until impact, only while it is
        // within 400 blocks of the eye; count(10) at the lowest setting is round(1.2) = 1.
        if (extra && t > touchdown - 100 && t < impact && head.method_1022(eye) < 400)
            for (int i = 0; i < count(10); i++)
                particle(level, random.method_43057() < 0.5f ? class_2398.field_11207 : class_2398.field_11240,
                        head.method_1031(gauss(3), gauss(3), gauss(3)), gauss(0.2), gauss(0.2), gauss(0.2));

        if (t == touchdown) {
            play(class_3417.field_15152, head, 0.8f, 0.6f);
            // The shake radius grows with the blast: three blast radii at touchdown, two while
            // ploughing, four at impact.
            host.shake(head, 0.7f, blast * 3);
            level.method_8466(class_2398.field_11221, true, head.field_1352, head.field_1351 + 1, head.field_1350, 0, 0, 0);
        }
        // Ploughing: earth thrown up to both sides of the head, a rumble every ten ticks.
        if (t > touchdown && t < impact) {
            if (t % 10 == 0) {
                play(class_3417.field_15152, head, 0.4f, 0.5f);
                host.shake(head, 0.4f, blast * 2);
            }
            for (int i = 0; i < count(30); i++) {
                double side = random.method_43057() < 0.5f ? -1 : 1;
                // out is dir turned a quarter turn in the horizontal plane, (-dz, 0, dx), and side
                // flips it at even odds; dir (1, 0, 0) gives out (0, 0, ±1).
                class_243 out = new class_243(-plan.dir.field_1350 * side, 0, plan.dir.field_1352 * side);
                // Sideways speed 0.3 to 0.9 plus upward speed 0.4 to 1.0, so the earth arcs out to
                // either side of the trench.
                class_243 v = out.method_1021(0.3 + random.method_43058() * 0.6).method_1031(0, 0.4 + random.method_43058() * 0.6, 0);
                particle(level, random.method_43057() < 0.6f ? class_2398.field_11237 : class_2398.field_11239,
                        head.method_1031(gauss(2), 1, gauss(2)), v.field_1352, v.field_1351, v.field_1350);
            }
        }
        if (t == impact) {
            class_243 target = plan.target;
            play(class_3417.field_15152, target, 1f, 0.45f);
            play(class_3417.field_14865, eye, 0.1f, 0.5f);
            host.shake(target, 1f, blast * 4);
            level.method_8466(class_2398.field_11221, true, target.field_1352, target.field_1351 + 2, target.field_1350, 0, 0, 0);
            // count(200) gives 200, 90 or 24 pieces by particle setting.
            for (int i = 0; i < count(200); i++) {
                double a = random.method_43058() * Math.PI * 2;
                class_243 out = new class_243(Math.cos(a), 0, Math.sin(a));
                class_243 v = out.method_1021(0.8 + random.method_43058() * 1.6).method_1031(0, 0.3 + random.method_43058() * 0.8, 0);
                // Each piece starts on a circle of half the crater radius around the target, one
                // block up, and flies outward along its own angle.
                particle(level, random.method_43057() < 0.6f ? class_2398.field_11237 : class_2398.field_11240,
                        target.method_1019(out.method_1021(plan.params.craterRadius() * 0.5)).method_1031(0, 1, 0),
                        v.field_1352, v.field_1351, v.field_1350);
            }
        }
        // Smoke over the crater and the trench until the end.
        if (t > touchdown && t % 2 == 0) {
            // s is a random distance along the part of the trench ploughed so far, so the smoke
            // spreads only as far as the head has reached.
            double s = random.method_43058() * plan.ploughed(t);
            class_243 at = plan.start.method_1019(plan.dir.method_1021(s)).method_1031(gauss(plan.trenchWidth() * 0.5), 1, gauss(plan.trenchWidth() * 0.5));
            if (at.method_1022(eye) < 200) particle(level, class_2398.field_17430, at, 0, 0.08, 0);
        }
    }

    public void screen(Screen screen, float partial) {
        float t = time(partial);
        int touchdown = HalleyPlan.TOUCHDOWN, impact = plan.impact;
        class_243 eye = class_310.method_1551().field_1773.method_19418().method_19326();
        // near falls linearly from 1 at the comet to 0 at four blast radii and is clamped to at
        // least 0.15; blast 50 at distance 100 gives 1 − 100/200 = 0.5. After impact the comet is
        // held at its impact point.
        float near = (float) class_3532.method_15350(1.0 - eye.method_1022(plan.comet(Math.min(t, impact))) / (plan.params.blast() * 4.0), 0.15, 1.0);
        boolean flashes = HalleyClientConfig.worldFlashes();
        // The land darkens under the comet's glare as it comes down.
        if (HalleyClientConfig.darkenLand() && t > touchdown - 200 && t < impact + 40) {
            // k ramps from 0 to 1 over the 200 ticks before touchdown, holds at 1 until impact,
            // then drops to 0 over 40 ticks; the vignette uses k², so the darkening starts slowly.
            float k = t < touchdown ? (t - touchdown + 200) / 200f : t < impact ? 1f : 1f - (t - impact) / 40f;
            screen.vignette(0x000814, 0.4f * k * k);
            screen.bloom(0.3f * k, 1.2f);
        }
        // Aberration ramps from 0 up to 0.3 × near over the last 60 ticks before touchdown.
        if (t > touchdown - 60 && t < touchdown) screen.aberration(0.3f * (t - touchdown + 60) / 60f * near);
        if (t >= touchdown && t < impact) screen.shake(0.35f * near);
        if (flashes && t >= touchdown && t < touchdown + 20)
            screen.flash(ICE, 0.6f * (1f - (t - touchdown) / 20f) * near);
        if (t >= impact) {
            // since counts seconds after impact, at 20 ticks a second.
            float since = (t - impact) / 20f;
            if (flashes) screen.flash(CORE, Math.max(0f, 1f - since / 1.2f) * near);
            screen.zoomBlur(0.5f * (float) Math.exp(-since * 2.0) * near);
            screen.shake(Math.max(0f, 1f - since / 3f) * near);
            float strength = near * HalleyClientConfig.impactFrames().strength;
            // Impact frames step through these modes, one per 0.05 s (one tick): 0.12 s after
            // impact gives step 2 and mode 8, and from step 5, at 0.25 s, none are drawn.
            int[] modes = {6, 13, 8, 1, 11};
            int step = (int) (since / 0.05f);
            // strength is 0 with ImpactFrames OFF, which skips both the frames and the held world
            // picture redrawn at 8 fps.
            if (strength > 0 && step < modes.length) {
                screen.impact(strength, modes[step], plan.target);
                screen.stoppedWorld(strength, 8f);
            }
        }
    }

    /** The comet, its tail and the glowing trench, into the world's and the glare's batches. */
    public void renderSky(GlowBatch world, GlowBatch glare, float partial) {
        // Clamped so that a clock running past the end draws the final state.
        float t = Math.min(time(partial), plan.duration);
        int impact = plan.impact;
        double scale = plan.params.scale();
        if (t < impact) {
            class_243 head = plan.comet(t);
            class_243 back = head.method_1020(plan.comet(t - 1));
            // back points from the head toward where it was a tick earlier; if the head didn't
            // move (squared length under 1e-6), minus the plan's direction is used so that no zero
            // vector gets normalized.
            back = back.method_1027() < 1e-6 ? plan.dir.method_1021(-1) : back.method_1029().method_1021(-1);
            // The tail: a fading ribbon behind the head, facing the camera.
            class_243 view = head.method_1020(world.camera());
            // side is perpendicular to both the tail and the view ray, so the ribbon faces the
            // camera; when the two are parallel the cross product vanishes and straight up is
            // used.
            class_243 side = back.method_1036(view).method_1027() < 1e-6 ? new class_243(0, 1, 0) : back.method_1036(view).method_1029();
            double length = 160 * scale, width = 6 * scale;
            // Eight quads of four corners each: alpha falls from 0.8 toward 0 along the tail and
            // the half-width grows; at scale 1, segment 0 spans 0 to 20 blocks, with half-width 6
            // at the head end and 12 at the far end.
            for (int i = 0; i < 8; i++) {
                double a = length * i / 8, b = length * (i + 1) / 8;
                float ka = 0.8f * (1f - i / 8f), kb = 0.8f * (1f - (i + 1) / 8f);
                class_243 pa = head.method_1019(back.method_1021(a)), pb = head.method_1019(back.method_1021(b));
                world.corner(pa.method_1019(side.method_1021(width * (1 + i * 0.4))), ICE, ka);
                world.corner(pa.method_1020(side.method_1021(width * (1 + i * 0.4))), ICE, ka);
                world.corner(pb.method_1020(side.method_1021(width * (2 + i * 0.4))), ICE, kb);
                world.corner(pb.method_1019(side.method_1021(width * (2 + i * 0.4))), ICE, kb);
            }
            // The spinning head, turning by t × 0.05, goes into the world batch; a smaller hot
            // core goes into the glare batch.
            world.billboard(head, 14 * scale, t * 0.05, 0, ICE, 0.9f, 0);
            glare.billboard(head, 6 * scale, 0, 0, CORE, 1f, 0);
            // The comet lights the sky around it.
            if (HalleyClientConfig.sky()) glare.billboard(head, 220 * scale, 0, 0, ICE, 0.18f, 0);
        }
        if (t >= HalleyPlan.TOUCHDOWN) {
            // The trench glows behind the head and cools after the impact.
            float cool = t < impact ? 1f : Math.max(0f, 1f - (t - impact) / 160f);
            double ploughed = plan.ploughed(t), w = plan.trenchWidth();
            class_243 across = new class_243(-plan.dir.field_1350, 0, plan.dir.field_1352).method_1021(w);
            int pieces = 12;
            // Twelve quads along the ploughed length, 0.3 blocks up and 2w wide because across is
            // already scaled by w; alpha rises from 0.24 to 0.6 × cool toward the head, so the
            // newest trench glows brightest.
            for (int i = 0; i < pieces && cool > 0; i++) {
                class_243 a = plan.start.method_1019(plan.dir.method_1021(ploughed * i / pieces)).method_1031(0, 0.3, 0);
                class_243 b = plan.start.method_1019(plan.dir.method_1021(ploughed * (i + 1) / pieces)).method_1031(0, 0.3, 0);
                float ka = 0.6f * cool * (0.4f + 0.6f * i / pieces), kb = 0.6f * cool * (0.4f + 0.6f * (i + 1) / pieces);
                world.corner(a.method_1019(across), EMBER, ka);
                world.corner(a.method_1020(across), EMBER, ka);
                world.corner(b.method_1020(across), EMBER, kb);
                world.corner(b.method_1019(across), EMBER, kb);
            }
            if (t >= impact && cool > 0)
                glare.billboard(plan.target.method_1031(0, 3, 0), plan.params.craterRadius() * 3 * cool, 0, 0, EMBER, cool * cool, 0);
        }
    }

    private void play(@Nullable class_3414 event, class_243 at, float volume, float pitch) {
        // remoteSound may return null, and the sound is then skipped.
        if (event == null) return;
        // The volume is scaled by 16 before playing, so 0.06 becomes 0.96.
        class_310.method_1551().method_1483().method_4873(new class_1109(event.method_14833(), class_3419.field_15248,
                volume * 16f, pitch, class_1113.method_43221(), false, 0, class_1113.class_1114.field_5476,
                at.field_1352, at.field_1351, at.field_1350, false));
    }

    /**
     * Never below one particle: count(10) at 0.12 is round(1.2) = 1.
     */
    private int count(int n) { return Math.max(1, Math.round(n * particles)); }

    private double gauss(double scale) { return random.method_43059() * scale; }

    private static void particle(class_638 level, class_2394 kind, class_243 at, double vx, double vy, double vz) {
        level.method_8466(kind, true, at.field_1352, at.field_1351, at.field_1350, vx, vy, vz);
    }
}
