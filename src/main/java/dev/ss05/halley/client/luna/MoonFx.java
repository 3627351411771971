/*
 * Plays one moon strike on the client from a MoonPlan built from the target, seed and decoded
 * parameters. The constructor adds the instance to a static list. tick() is fed each whole tick
 * and fires the alarm, the music, the rumble, the contact burst and the crater smoke at exact
 * ticks. screen() sets each frame's post effects from the fractional clock, and removed() takes
 * the instance off the list and stops its music. Host supplies the clock, speed, camera shake and
 * remote sounds, and Screen is the set of post effects a frame can request. The music started at
 * the alarm stays with the instance, so removed() has to be called when the strike ends.
 */
package dev.ss05.halley.client.luna;

import dev.ss05.halley.MoonParams;
import dev.ss05.halley.MoonPlan;
import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.client.StrikeMusic;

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
 * Client-side effects of a Luna strike: the alarm, the moon falling onto the target (drawn by
 * {@code render.MoonSphere} and {@code render.MoonVisuals}), its music, the contact and the dust.
 */
public final class MoonFx {
    /** What the running effect needs from the host mod's effect it plays in. */
    public interface Host {
        float filmWeight();
        float filmTime(float partial);
        /**
         * The strike's time in ticks at a partial tick; every timed step here reads it.
         */
        float clock(float partial);
        float speed();
        void shake(class_243 source, float power, double radius);
        /**
         * press picks one of two remote sounds; a null result is skipped by play().
         */
        @Nullable class_3414 remoteSound(boolean press);
    }

    /** The screen effects of one frame. */
    public interface Screen {
        void shake(float k);
        void aberration(float k);
        void zoomBlur(float k);
        void bloom(float k, float radius);
        void desaturate(float k);
        void flash(int rgb, float k);
        void vignette(int rgb, float k);
        void impact(float strength, int mode, class_243 focus);
    }

    private static final List<MoonFx> ACTIVE = new ArrayList<>();
    /** The night-blue vignette as the moon closes in. */
    private static final int NIGHT = 0x1A2340;
    /**
     * Blocks from the target within which a player who didn't cast the strike still gets its
     * music.
     */
    private static final double MUSIC_RANGE = 1500;

    public final MoonPlan plan;
    public final int casterId;
    /** Whether the local player cast this strike. */
    public final boolean mine;

    private final Host host;
    private final class_5819 random;
    private final float particles;
    /**
     * Set at the alarm when music starts, stopped and cleared by removed(), and null otherwise.
     */
    private StrikeMusic music;

    public MoonFx(Host host, int casterId, class_243 target, long seed, int[] targets) {
        this.host = host;
        this.casterId = casterId;
        plan = new MoonPlan(target, seed, MoonParams.decode(targets));
        class_310 mc = class_310.method_1551();
        mine = mc.field_1724 != null && mc.field_1724.method_5628() == casterId;
        random = class_5819.method_43049(seed);
        class_4066 setting = mc.field_1690.method_42475().method_41753();
        // The client's particle option picks a density of 1, 0.45 or 0.12, which count()
        // multiplies into every burst.
        particles = setting == class_4066.field_18197 ? 1f : setting == class_4066.field_18198 ? 0.45f : 0.12f;
        ACTIVE.add(this);
    }

    /** The live list of running moons, oldest first. */
    public static List<MoonFx> active() { return ACTIVE; }

    /** The strike's clock in ticks. */
    public float time(float partial) { return host.clock(partial); }

    public float filmWeight() { return host.filmWeight(); }

    public float speed() { return host.speed(); }

    public boolean finished() { return time(class_310.method_1551().method_1488()) >= plan.duration; }

    /** Whether the moon is drawn at time t: until shortly after contact, or to the end while Keep moon is on. */
    public boolean shows(float t) {
        // The moon stays drawn for 30 ticks (1.5 s) after contact and then hides unless Keep moon
        // is on; from the plan's duration on it never shows.
        return t < plan.duration && (t < plan.contact + 30 || HalleyClientConfig.keepMoon());
    }

    public void removed() {
        ACTIVE.remove(this);
        // Stopping the music here ends it together with the strike, and clearing the field makes a
        // second call skip the stop.
        if (music != null) {
            class_310.method_1551().method_1483().method_4870(music);
            music = null;
        }
    }

    /** Each integer t comes exactly once; the timed events check exact ticks. */
    public void tick(class_310 mc, class_638 level, int t) {
        class_243 eye = mc.field_1773.method_19418().method_19326();
        class_243 target = plan.target;
        int contact = plan.contact;
        double blast = plan.params.blast();

        if (t == 7 && mine) play(host.remoteSound(true), eye, 0.06f, 1f);
        if (t == MoonPlan.ALARM) {
            play(host.remoteSound(false), eye, 0.08f, 0.6f);
            // The music needs the Luna music setting and either the caster or an eye within 1500
            // blocks of the target; the check is made only on the alarm tick, so coming into range
            // later doesn't start it. It gets the strike's clock at partial 0 and a test that
            // turns true once this effect has left the list.
            if (HalleyClientConfig.lunaMusic() && (mine || eye.method_1022(target) <= MUSIC_RANGE))
                music = StrikeMusic.play(plan.params.epic() ? "luna_music_epic" : "luna_music", host,
                        MoonPlan.ALARM, () -> time(0), () -> !ACTIVE.contains(this));
        }
        // The air roars the last two seconds, and the ground shakes harder as it comes.
        if (t == contact - 40) play(class_3417.field_14865, eye, 0.08f, 0.5f);
        // Every 5 ticks in the last 60 before contact, the shake rises from 0.1 toward 0.4: at
        // contact − 30 it is 0.1 + 0.3 × 30/60 = 0.25.
        if (t > contact - 60 && t < contact && t % 5 == 0)
            host.shake(target, 0.1f + 0.3f * (t - contact + 60) / 60f, blast * 3);
        // Particles drift down around the eye, only while it is within two blast radii of the
        // target.
        if (t > contact - 60 && t < contact && eye.method_1022(target) < blast * 2)
            for (int i = 0; i < count(6); i++)
                particle(level, class_2398.field_11251, eye.method_1031(gauss(12), gauss(4) + 3, gauss(12)),
                        0, -0.05, 0);

        if (t == contact) {
            play(class_3417.field_15152, target, 1f, 0.5f);
            play(class_3417.field_14865, eye, 0.1f, 0.4f);
            host.shake(target, 1f, blast * 4);
            level.method_8466(class_2398.field_11221, true, target.field_1352, target.field_1351 + 2, target.field_1350, 0, 0, 0);
            // A ring of dust thrown out from under the moon.
            for (int i = 0; i < count(260); i++) {
                // Dust starts 0.8 to 1.2 moon radii out at a random angle and 1 to 4 blocks up,
                // moving outward at 1 to 3 and upward at 0.1 to 0.5; count(260) gives 260, 117 or
                // 31 pieces by particle setting.
                double a = random.method_43058() * Math.PI * 2;
                class_243 out = new class_243(Math.cos(a), 0, Math.sin(a));
                class_243 at = target.method_1019(out.method_1021(plan.params.moonRadius() * (0.8 + 0.4 * random.method_43058())))
                        .method_1031(0, 1 + random.method_43058() * 3, 0);
                class_243 v = out.method_1021(1.0 + random.method_43058() * 2.0).method_1031(0, 0.1 + random.method_43058() * 0.4, 0);
                particle(level, random.method_43057() < 0.7f ? class_2398.field_11237 : class_2398.field_11239,
                        at, v.field_1352, v.field_1351, v.field_1350);
            }
        }
        // The crater smokes until the end.
        if (t > contact && t < plan.duration && t % 2 == 0) {
            double a = random.method_43058() * Math.PI * 2;
            // The square root of a uniform draw spreads points evenly over the crater's disc
            // instead of bunching them at its centre.
            double r = plan.params.craterRadius() * Math.sqrt(random.method_43058());
            class_243 at = target.method_1031(Math.cos(a) * r, 1, Math.sin(a) * r);
            if (at.method_1022(eye) < 200) particle(level, class_2398.field_17430, at, 0, 0.08, 0);
        }
    }

    public void screen(Screen screen, float partial) {
        float t = time(partial);
        int contact = plan.contact;
        class_243 eye = class_310.method_1551().field_1773.method_19418().method_19326();
        // Unlike the comet, near is measured to the fixed target: 1 there, falling to the floor of
        // 0.15 at four blast radii or more.
        float near = (float) class_3532.method_15350(1.0 - eye.method_1022(plan.target) / (plan.params.blast() * 4.0), 0.15, 1.0);
        if (t >= MoonPlan.ALARM && t < contact) {
            // The night closes in over the fall, strongest just before contact.
            float k = (t - MoonPlan.ALARM) / (contact - MoonPlan.ALARM);
            screen.vignette(NIGHT, 0.45f * k * k);
            screen.aberration(0.25f * k * k * k * near);
            if (t > contact - 60) screen.shake(0.3f * (t - contact + 60) / 60f * near);
        }
        if (t >= contact) {
            float since = (t - contact) / 20f;
            // After contact the flash fades over 1.5 s, the bloom over 2 s, the shake over 3 s and
            // the desaturation over 4 s, and the zoom blur decays as e^(−2 × since); bloom and
            // desaturation ignore near.
            screen.flash(0xFFFFFF, Math.max(0f, 1f - since / 1.5f) * near);
            screen.zoomBlur(0.6f * (float) Math.exp(-since * 2.0) * near);
            screen.shake(Math.max(0f, 1f - since / 3f) * near);
            screen.bloom(0.4f * Math.max(0f, 1f - since / 2f), 1.5f);
            screen.desaturate(0.4f * Math.max(0f, 1f - since / 4f));
            float strength = near * HalleyClientConfig.impactFrames().strength;
            // Four modes at one per 0.05 s, so the frames end 0.2 s after contact; no held world
            // picture is requested here.
            int[] modes = {4, 12, 7, 3};
            int step = (int) (since / 0.05f);
            if (strength > 0 && step < modes.length) screen.impact(strength, modes[step], plan.target);
        }
    }

    private void play(@Nullable class_3414 event, class_243 at, float volume, float pitch) {
        // remoteSound may return null, and the sound is then skipped.
        if (event == null) return;
        class_310.method_1551().method_1483().method_4873(new class_1109(event.method_14833(), class_3419.field_15248,
                volume * 16f, pitch, class_1113.method_43221(), false, 0, class_1113.class_1114.field_5476,
                at.field_1352, at.field_1351, at.field_1350, false));
    }

    /**
     * Never below one particle: count(6) at 0.12 is round(0.72) = 1.
     */
    private int count(int n) { return Math.max(1, Math.round(n * particles)); }

    private double gauss(double scale) { return random.method_43059() * scale; }

    private static void particle(class_638 level, class_2394 kind, class_243 at, double vx, double vy, double vz) {
        level.method_8466(kind, true, at.field_1352, at.field_1351, at.field_1350, vx, vy, vz);
    }
}
