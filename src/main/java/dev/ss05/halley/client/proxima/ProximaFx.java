/*
 * Plays the client side of a Proxima strike against a tick clock owned by the host: the
 * constructor decodes the strike into a plan and registers the instance in a shared static list,
 * and removed() stops its sounds and unregisters it. Each client tick, tick fires one-shot sounds,
 * shakes and particles at fixed clock values: remote press at 7, music at 60, flash at 350, front
 * from 386, impact at 510. Between ticks, sky, render and screen turn the interpolated clock into
 * sky looks, glowing geometry and screen passes. Auroras and radiation zones sit in static lists
 * that outlive any single effect; they are pruned by level and expiry when read, and emptied by
 * clearAll.
 */
package dev.ss05.halley.client.proxima;

import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.client.StrikeMusic;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.render.GlowBatch;
import dev.ss05.halley.client.sky.SkyLook;
import dev.ss05.halley.content.HalleyContent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_4066;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Client-side effects of a Proxima strike: a flare, or a coronal mass
 * ejection with its front, shock wave, auroras and radiation zones.  The
 * species comes from the decoded {@link ProximaParams}, the geometry from
 * the shared {@link ProximaPlan}.
 */
public final class ProximaFx {
    /** Every effect currently playing. */
    private static final List<ProximaFx> ACTIVE = new ArrayList<>();

    /** Flash white and the crimson vignette. */
    private static final int FLASH = 0xFFD8C8, CRIMSON = 0xB3122E;

    /** When the strike music starts, and how close a bystander must be to hear it. */
    private static final int MUSIC_AT = 60;
    /**
     * Compared with the straight-line distance from the camera to the target, in world units.
     */
    private static final double MUSIC_RANGE = 1500;

    /**
     * Built once from the target, seed and decoded params; every timed geometry query (front
     * centre, wave radius, horizontal distance, reach) goes through it.
     */
    public final ProximaPlan plan;
    /** Whether the local player cast this strike. */
    public final boolean mine;

    /**
     * Supplies the strike clock, the film clock and weight, the remote sounds and camera shake.
     */
    private final MoonFx.Host host;
    /**
     * Seeded with the strike seed, so it starts from the same state on every client; all particle
     * jitter and the gauss helper draw from it.
     */
    private final class_5819 random;
    /**
     * Particle multiplier taken from the particle setting: 1, 0.45, or 0.12 for any other value;
     * count() applies it.
     */
    private final float particles;
    /**
     * Offset in ticks fed to the sky look so the sky can be wound to sunset; fixed at
     * construction.
     */
    private final long toSunset;

    /** Distance from the camera to the CME front's surface last tick.  The
     * front reads as arriving where this crosses zero. */
    private double frontSide = Double.NaN;
    /** Last tick's shock wave radius. */
    private double lastWave;
    /** The strike music, stopped when the effect is removed. */
    private StrikeMusic music;
    /** The film soundtrack.  While it plays, the strike's own one-shot
     * sounds stay silent. */
    private StrikeMusic soundtrack;
    /**
     * Makes the soundtrack decision happen once, on the first tick the film clock is a number,
     * whether or not the soundtrack was started.
     */
    private boolean soundtrackAsked;
    /** The front's roar, cut just before the impact or when the effect is removed. */
    private class_1113 roar;

    /**
     * Order matters only in that the plan and settings are ready before the instance joins ACTIVE,
     * where compassSpin and callers of active() can reach it.
     */
    public ProximaFx(MoonFx.Host host, int casterId, class_243 target, long seed, int[] data) {
        this.host = host;
        plan = new ProximaPlan(target, seed, ProximaParams.decode(data));
        class_310 mc = class_310.method_1551();
        // Without a local player, mine is false; otherwise it compares the player's entity id with
        // the caster id.
        mine = mc.field_1724 != null && mc.field_1724.method_5628() == casterId;
        random = class_5819.method_43049(seed);
        class_4066 setting = mc.field_1690.method_42475().method_41753();
        particles = setting == class_4066.field_18197 ? 1f : setting == class_4066.field_18198 ? 0.45f : 0.12f;
        // Ticks until the next sunset (12700); zero around it.
        long day = mc.field_1687 == null ? 6000 : Math.floorMod(mc.field_1687.method_8532(), 24000L);
        // Examples: day 6000 gives 6700; day 20000 gives floorMod(-7300) = 16700; day 12500 lies
        // in [12200, 13200) and gives 0, so no winding happens near sunset.
        toSunset = day >= 12200 && day < 13200 ? 0 : Math.floorMod(12700 - day, 24000L);
        // Stays registered until removed() runs; nothing else removes it.
        ACTIVE.add(this);
    }

    /**
     * Hands out the live list itself, so callers see additions and removals as they happen.
     */
    public static List<ProximaFx> active() { return ACTIVE; }

    /** A level is leaving: everything dies with it, nothing survives. */
    public static void clearAll() {
        // Iterates a copy because removed() takes each effect out of ACTIVE during the loop.
        for (ProximaFx fx : List.copyOf(ACTIVE)) fx.removed();
        // Zones and auroras belong to no single effect, so they are emptied here rather than in
        // removed().
        ZONES.clear();
        AURORAS.clear();
    }

    // --------------------------------------------- radiation zones and auroras

    /** Standing radiation left by a CME. */
    private record Zone(class_638 level, class_243 centre, double radius, long from, long until) {}

    /**
     * Filled at a CME impact; tickZones drops entries from another level or past their end.
     */
    private static final List<Zone> ZONES = new ArrayList<>();
    /** How long an aurora lasts. */
    private static final long AURORA_TICKS = 36_000;

    /** An aurora over a strike site: it rises over 1200 ticks and fades
     * out from 30000 on. */
    private record Aurora(class_638 level, class_243 centre, long from, long until, long seed) {}

    /**
     * Filled by a flare at its flash or a CME at its impact; pruned only inside aurora().
     */
    private static final List<Aurora> AURORAS = new ArrayList<>();

    /**
     * Reports only that the list is non-empty; entries may still be expired or from another level
     * until aurora() prunes them.
     */
    public static boolean auroras() { return !AURORAS.isEmpty(); }

    /**
     * The aurora sky look for a camera position, or null when none shows.
     * Only the strongest aurora in reach counts, and only at night.
     */
    public static SkyLook aurora(float partial, class_243 eye) {
        // The level is read from the client, not passed in, and is also used to prune entries.
        class_638 level = class_310.method_1551().field_1687;
        if (AURORAS.isEmpty() || level == null) return null;
        // Pruned on every call, so stale auroras vanish once the level changes or their end
        // passes.
        AURORAS.removeIf(a -> a.level() != level || level.method_8510() > a.until());
        // The night gate: only a sky that is actually dark lets it show.
        float night = class_3532.method_15363(level.method_23787(partial) * 2, 0, 1);
        float power = 0;
        Aurora curtain = null;
        for (Aurora a : AURORAS) {
            // Horizontal distance only; the eye's height does not matter.
            double distance = Math.hypot(eye.field_1352 - a.centre().field_1352,
                    eye.field_1350 - a.centre().field_1350);
            float age = level.method_8510() - a.from();
            // Three smoothstep factors: rise over the first 1200 ticks, fade over 30000 to 36000,
            // and distance falloff from 1200 to 2000 blocks; e.g. age 600 at distance 1600 gives
            // 0.5 × 1 × 0.5 = 0.25.
            float weight = smooth(age / 1200.0)
                    * (1 - smooth((age - 30000.0) / 6000.0))
                    * (1 - smooth((distance - 1200.0) / 800.0));
            // Only the single strongest aurora is kept; a tie keeps the earlier one in the list.
            if (weight > power) { power = weight; curtain = a; }
        }
        // Below 0.002 the combined night and power are treated as nothing to show.
        if (curtain == null || night * power <= 0.002f) return null;
        // The seed's low ten bits (0 to 1023) go into the same slot the strike's own sky uses for
        // plan.seed.
        return new SkyLook(0, 0, 0.9f * night * power, 0, 0, 0,
                new class_243(0, 1, 0), 0, 0, class_243.field_1353, 0,
                curtain.seed() & 0x3FF, 0, 2);
    }

    /** Standing radiation: particles that thin out as the dose tapers, and
     * a hum near the zone's edge. */
    public static void tickZones() {
        // Called without arguments, so the level and camera come from the client.
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (ZONES.isEmpty() || level == null) return;
        // A zone whose until is Long.MAX_VALUE, from radiation -1, never passes this test and
        // stays until clearAll.
        ZONES.removeIf(a -> a.level() != level || level.method_8510() > a.until());
        class_243 eye = mc.field_1773.method_19418().method_19326();
        class_5819 random = level.method_8409();
        for (Zone z : ZONES) {
            double d = Math.hypot(eye.field_1352 - z.centre().field_1352, eye.field_1350 - z.centre().field_1350);
            // Zones more than 64 blocks beyond their radius, measured horizontally, are skipped
            // entirely, hum included.
            if (d > z.radius() + 64) continue;
            // Falls linearly from 1 at the start to 0 at the end; Math.max avoids division by zero
            // for a zero-length zone, and an endless zone stays near 1.
            float strength = 1 - (float) (level.method_8510() - z.from())
                    / Math.max(1L, z.until() - z.from());
            // Particle density tapers with the dose.
            int n = Math.round(10 * strength);
            for (int i = 0; i < n; i++) {
                double a = random.method_43058() * Math.PI * 2;
                // The square root spreads points evenly over the disc instead of bunching them
                // near the centre.
                double r = Math.sqrt(random.method_43058()) * z.radius();
                double x = z.centre().field_1352 + Math.cos(a) * r, y, z2 = z.centre().field_1350 + Math.sin(a) * r;
                // Points farther than 48 from the eye are dropped without a retry, so fewer
                // particles show as the camera nears the rim.
                if (Math.hypot(x - eye.field_1352, z2 - eye.field_1350) > 48) continue;
                // Placed 0.2 above the column top height at that spot.
                y = level.method_8624(class_2902.class_2903.field_13197,
                        class_3532.method_15357(x), class_3532.method_15357(z2)) + 0.2;
                // 80% tinted dust, 20% the other particle kind, all drifting slowly upwards.
                level.method_8406(random.method_43057() < 0.8f
                                ? new class_2390(new Vector3f(0.95f, 0.15f, 0.35f), 0.9f)
                                : class_2398.field_11207,
                        x, y, z2, 0, 0.03 + random.method_43058() * 0.04, 0);
            }
            // The hum, heard near the zone's edge.
            if (Math.abs(d - z.radius()) < 12 && level.method_8510() % 50 == 0)
                mc.method_1483().method_4873(new class_1109(HalleyContent.HUM.method_14833(),
                        class_3419.field_15256, 0.5f * strength, 0.5f, class_1113.method_43221(),
                        false, 0, class_1113.class_1114.field_5478, 0, 0, 0, true));
        }
    }

    /** A compass needle angle in [0, 1) while a CME front passes near the
     * camera, or -1 when the compass should behave normally. */
    public static float compassSpin(int seed) {
        class_310 mc = class_310.method_1551();
        // The first qualifying effect decides the angle; later ones are not consulted.
        if (ACTIVE.isEmpty() || mc.field_1687 == null) return -1;
        class_243 eye = mc.field_1773.method_19418().method_19326();
        for (ProximaFx fx : ACTIVE) {
            // Whole-tick clock, so the window edges line up with the tick events.
            float t = fx.host.clock(0);
            // Only CMEs spin the needle, from the front's start (386) to 100 ticks after impact
            // (610).
            if (!fx.plan.params.cme() || t < 386 || t > 610) continue;
            if (fx.plan.horizontal(eye.field_1352, eye.field_1350) >= 3000) continue;
            // Restless: a low drift plus fast dances, never quite still.
            double phase = System.nanoTime() / 1e9;
            // The seed shifts each needle by a golden-ratio step; taking the fractional part keeps
            // the angle in [0, 1), e.g. phase 0 and seed 0 give 0.
            double spin = phase * 1.7 + seed * 0.618 + 0.15 * Math.sin(phase * 5.3 + seed);
            return (float) (spin - Math.floor(spin));
        }
        return -1;
    }

    /**
     * Removing from ACTIVE first makes the stop conditions handed to StrikeMusic true; each sound
     * field is then stopped and nulled, so a second call stops nothing.
     */
    public void removed() {
        ACTIVE.remove(this);
        if (music != null) {
            class_310.method_1551().method_1483().method_4870(music);
            music = null;
        }
        if (soundtrack != null) {
            class_310.method_1551().method_1483().method_4870(soundtrack);
            soundtrack = null;
        }
        if (roar != null) {
            class_310.method_1551().method_1483().method_4870(roar);
            roar = null;
        }
    }

    /**
     * Clock at the given partial tick; tick, sky, render and screen all key their timelines to it.
     */
    public float time(float partial) { return host.clock(partial); }
    public float filmWeight() { return host.filmWeight(); }
    public float filmTime(float partial) { return host.filmTime(partial); }

    /**
     * Many steps fire on an exact t, so an event fires only if this is called with that exact
     * value.
     */
    public void tick(class_310 mc, class_638 level, int t) {
        class_243 target = plan.target;
        class_243 eye = mc.field_1773.method_19418().method_19326();
        double scorchRadius = plan.params.scorchRadius();
        boolean cme = plan.params.cme();

        // The caster hears the remote's press.
        if (t == 7 && mine) {
            // The host may return no sound, in which case nothing plays.
            class_3414 lock = host.remoteSound(true);
            // play multiplies the volume by 16, so this is 0.96.
            if (lock != null) play(lock, eye, 0.06f, 1f);
        }

        // Strike music, for the caster or anyone close to the target.
        if (t == MUSIC_AT && HalleyClientConfig.lunaMusic()
                && (mine || eye.method_1022(target) <= MUSIC_RANGE))
            music = StrikeMusic.play("proxima_music", host, MUSIC_AT, () -> time(0), () -> !ACTIVE.contains(this));

        // The film soundtrack, asked for once the film clock runs, and only
        // started if the film is just beginning.
        if (!soundtrackAsked && !Float.isNaN(host.filmTime(0))) {
            soundtrackAsked = true;
            // Only a film still in its first 10 ticks gets the soundtrack; later arrivals never
            // get it because soundtrackAsked is already set.
            if (host.filmTime(0) < 10)
                soundtrack = StrikeMusic.film("proxima_film", host, 0,
                        () -> host.filmTime(0), () -> !ACTIVE.contains(this) || Float.isNaN(host.filmTime(0)));
        }
        // Taken once per tick; while true, one-shot sounds are skipped but shakes and particles
        // still happen.
        final boolean scored = scored();

        // The flash.  A flare leaves its aurora right away.
        if (t == 350) {
            // Burning strikes flash at 0.06 (0.96 after play's factor), others at 0.03.
            if (!scored) play(HalleyContent.PROXIMA_FLASH, eye, plan.params.burns() ? 0.06f : 0.03f, 1f);
            // A flare's aurora begins at the flash; a CME's waits for the impact at 510.
            if (!cme) AURORAS.add(new Aurora(level, target, level.method_8510(),
                    level.method_8510() + AURORA_TICKS, plan.seed));
        }
        // Within 1.25 scorch radii horizontally; reused below for the falling ash.
        boolean underIt = plan.horizontal(eye.field_1352, eye.field_1350) < scorchRadius * 1.25;
        // Embers around the camera for ticks 351 to 419, only for burning strikes.
        if (plan.params.burns() && t > 350 && t < 420 && underIt)
            for (int i = 0; i < count(5); i++) {
                // Gaussian scatter around the eye, shifted 2 blocks down.
                class_243 at = eye.method_1031(gauss(14), gauss(4) - 2, gauss(14));
                particle(level, random.method_43057() < 0.6f ? class_2398.field_27783 : class_2398.field_11251,
                        at, 0, 0.03 + random.method_43057() * 0.05, 0);
            }

        // The front's roar, cut just before the impact.
        if (cme && t == 386 && !scored)
            roar = play(HalleyContent.PROXIMA_FRONT, eye, 0.06f, 1f);
        // The roar started at 386 is stopped at 498, one tick after the inhale.
        if (t == 498 && roar != null) {
            mc.method_1483().method_4870(roar);
            roar = null;
        }
        // The inhale plays at the target, not at the camera, at full volume before play's factor.
        if (cme && t == 497 && !scored)
            play(HalleyContent.PROXIMA_INHALE, target, 1.0f, 1f);

        // The impact.
        if (cme && t == 510) {
            // Auroras and zones are stamped with game time, so they run on the level clock rather
            // than the strike clock.
            long now = level.method_8510();
            AURORAS.add(new Aurora(level, target, now, now + AURORA_TICKS, plan.seed));
            // 0 means no zone, -1 a zone that never ends, anything else its length in ticks; the
            // zone radius is 1.3 bowl radii.
            int radiation = plan.params.radiationTicks();
            if (radiation != 0) ZONES.add(new Zone(level, target, plan.params.bowlRadius() * 1.3,
                    now, radiation == -1 ? Long.MAX_VALUE : now + radiation));
            if (!scored) play(HalleyContent.PROXIMA_IMPACT, target, 1f, 1f);
            // Shake at the target reaching three scorch radii.
            host.shake(target, 0.6f, scorchRadius * 3);
            level.method_8466(class_2398.field_11221,
                    true, target.field_1352, target.field_1351 + 1, target.field_1350, 0, 0, 0);
            // Debris: count(220) pieces, so 26 at the lowest particle setting.
            double bowl = plan.params.bowlRadius();
            for (int i = 0; i < count(220); i++) {
                double a = random.method_43058() * Math.PI * 2;
                // Spawned inside the bowl and riding outward.
                class_243 outward = new class_243(Math.cos(a), 0, Math.sin(a));
                // Spawned between 0.30 and 0.70 of the bowl radius and 1 to 3 blocks up; speed 1.2
                // to 3.0 outward with 0.1 to 0.4 up.
                class_243 at = target.method_1019(outward.method_1021(bowl * (0.30 + 0.40 * random.method_43058())))
                        .method_1031(0, 1 + random.method_43058() * 2, 0);
                class_243 velocity = outward.method_1021(1.2 + random.method_43058() * 1.8)
                        .method_1031(0, 0.10 + random.method_43058() * 0.30, 0);
                particle(level, random.method_43057() < 0.7f ? class_2398.field_11240
                        : class_2398.field_11239, at, velocity.field_1352, velocity.field_1351, velocity.field_1350);
            }
        }

        // The CME front crossing the camera.
        if (cme && t >= 386 && t <= 510) {
            // 2600 is the radius of the front's cap drawn in front(); side is positive outside
            // that sphere and zero or negative inside.
            double side = eye.method_1022(plan.frontCentre(t)) - 2600;
            // frontSide starts as NaN, and NaN > 0 is false, so no crossing is reported on the
            // first tick in the window.
            if (frontSide > 0 && side <= 0) {
                if (!scored) play(HalleyContent.PROXIMA_WAVE, eye, 0.07f, 0.8f);
                host.shake(eye, 0.35f, 80);
            }
            frontSide = side;

            // Debris around the camera while it is inside the front's skin.
            if (Math.abs(side) < 60)
                for (int i = 0; i < count(8); i++) {
                    class_243 at = eye.method_1031(gauss(12), gauss(5), gauss(12));
                    particle(level, random.method_43057() < 0.5f ? class_2398.field_11240
                            : class_2398.field_27783, at, gauss(0.08), random.method_43058() * 0.1, gauss(0.08));
                }
        }

        // The shock wave passing the camera.
        double wave = cme ? plan.waveRadius(t) : 0;
        // Horizontal distance from the target to the eye; the wave, sparks and steam below all
        // test against it.
        double away = plan.horizontal(eye.field_1352, eye.field_1350);
        // The wave counts as passing when last tick's radius was inside the camera and this tick's
        // is at or beyond it; lastWave starts at 0, and cameras beyond waveReach are never hit.
        if (cme && t > 510 && lastWave < away && wave >= away
                && away < plan.waveReach()) {
            if (!scored) play(HalleyContent.PROXIMA_WAVE, eye, 0.08f, 1f);
            host.shake(eye, 0.5f, 60);
        }
        lastWave = wave;

        // In the film's wide shot the wave sprays broadly and the camera
        // keeps shaking; otherwise only the stretch of wave near the camera.
        boolean wide = host.filmWeight() > 0.5f && t >= 542 && t < 662;
        // A light, wide shake every fourth tick during that shot.
        if (cme && wide && t % 4 == 0) host.shake(eye, 0.18f, 400);
        // Outside the wide shot, spray only while the wave is within 90 blocks of the camera's
        // distance.
        if (wave > 0 && wave < plan.waveReach() && (wide || Math.abs(wave - away) < 90)) {
            // Bearing from the target towards the eye in the horizontal plane; spray is centred on
            // it.
            double facing = Math.atan2(eye.field_1350 - target.field_1350, eye.field_1352 - target.field_1352);
            // Narrows with the radius so the arc stays about 60 blocks wide: wave 600 gives 0.1
            // radians, wave 30 is capped at 1.
            double spread = wide ? 1.1 : Math.min(1.0, 60 / Math.max(1.0, wave));
            for (int i = 0; i < count(wide ? 36 : 14); i++) {
                double a = facing + gauss(spread);
                // Three blocks ahead of the wave along the sampled bearing.
                double x = target.field_1352 + Math.cos(a) * (wave + 3), z = target.field_1350 + Math.sin(a) * (wave + 3);
                double ground = groundAt(level, x, z, target.field_1351);
                class_2680 treetop = treeTop(level, x, z, ground);
                if (treetop != null) {
                    // Trees on the wave are stripped.
                    var crown = new class_2388(class_2398.field_11217, treetop);
                    class_243 top = new class_243(x, ground + 1 + random.method_43058() * 5, z);
                    for (int k = 0; k < 6; k++) {
                        double push = 0.6 + random.method_43058() * 0.9;
                        particle(level, crown, top.method_1031(gauss(1.5), gauss(1), gauss(1.5)),
                                Math.cos(a) * push, 0.25 + random.method_43058() * 0.5, Math.sin(a) * push);
                    }
                    // Plus one particle of each of two more kinds pushed along the bearing, more
                    // slowly.
                    particle(level, class_2398.field_11240, top, Math.cos(a) * 0.4, 0.2, Math.sin(a) * 0.4);
                    particle(level, class_2398.field_11237, top, Math.cos(a) * 0.3, 0.25, Math.sin(a) * 0.3);
                } else {
                    class_243 at = new class_243(x, ground + 0.5, z);
                    // 45%, 35% and 20% across the three kinds of ground spray.
                    float pick = random.method_43057();
                    particle(level, pick < 0.45f ? class_2398.field_17430
                                    : pick < 0.80f ? class_2398.field_11240 : class_2398.field_11239,
                            at, Math.cos(a) * 0.3, 0.15 + random.method_43058() * 0.35, Math.sin(a) * 0.3);
                }
            }
        }

        // Redstone parts near the camera spark while the CME passes.
        if (cme && t >= 386 && t < 570
                && away < plan.params.scorchRadius() * 3) {
            // One mutable position reused for all 30 samples.
            class_2338.class_2339 at = new class_2338.class_2339();
            for (int i = 0; i < 30; i++) {
                // 30 random samples each tick, spread 10 blocks sideways and 4 vertically around
                // the eye.
                at.method_10102(eye.field_1352 + gauss(10), eye.field_1351 + gauss(4), eye.field_1350 + gauss(10));
                class_2680 state = level.method_8320(at);
                boolean wire = state.method_27852(class_2246.field_10091);
                // Five block kinds qualify, each sparking 60% of the time; for the kind held in
                // wire the sparks sit 0.4 lower.
                if ((wire || state.method_27852(class_2246.field_10524) || state.method_27852(class_2246.field_10523)
                        || state.method_27852(class_2246.field_10301) || state.method_27852(class_2246.field_10002))
                        && random.method_43057() < 0.6f) {
                    class_243 spark = class_243.method_24953(at).method_1031(0, wire ? -0.4 : 0, 0);
                    for (int k = 0; k < 3; k++)
                        particle(level, class_2398.field_29644, spark,
                                gauss(0.15), random.method_43058() * 0.15, gauss(0.15));
                    particle(level, new class_2390(new Vector3f(1, 0.1f, 0.05f), 1.2f), spark, 0, 0.05, 0);
                }
            }
        }

        // Water steams under the burn and along the wave.
        boolean steaming = (plan.params.burns() && t >= 350
                && t < 430 && away < plan.params.scorchRadius() * 1.25)
                || (wave > 0 && Math.abs(wave - away) < 40);
        if (steaming) {
            class_2338.class_2339 spot = new class_2338.class_2339();
            for (int i = 0; i < 24; i++) {
                int x = class_3532.method_15357(eye.field_1352 + gauss(14));
                int z = class_3532.method_15357(eye.field_1350 + gauss(14));
                // The column at a random spot near the eye, one below the height the level reports
                // for it.
                spot.method_10103(x, level.method_8624(class_2902.class_2903.field_13202, x, z) - 1, z);
                // Only where that block holds water and the level's check on the block above
                // passes.
                if (level.method_8316(spot).method_15767(class_3486.field_15517) && level.method_8311(spot.method_10084())) {
                    particle(level, class_2398.field_11204,
                            class_243.method_24953(spot).method_1031(0, 0.6, 0), gauss(0.02), 0.06 + random.method_43058() * 0.08, gauss(0.02));
                    // A 4% chance per steaming spot of a quiet hiss with a random pitch of 0.6 to
                    // 1.0.
                    if (random.method_43057() < 0.04f)
                        play(class_3417.field_15102, class_243.method_24953(spot), 0.02f, 0.6f + random.method_43057() * 0.4f);
                }
            }
        }

        // After the impact: smoke over the charred ring, ash falling under the strike.
        if (t > 510 && t < 730) {
            // Every third tick one smoke puff lands in the ring between the bowl and char radii,
            // and only if it is within 160 of the eye.
            if (t % 3 == 0) {
                double a = random.method_43058() * Math.PI * 2;
                double r = plan.params.bowlRadius() + random.method_43058()
                        * (plan.params.charRadius() - plan.params.bowlRadius());
                class_243 at = target.method_1031(Math.cos(a) * r, 0.5, Math.sin(a) * r);
                if (at.method_1022(eye) < 160)
                    particle(level, class_2398.field_17430, at, 0, 0.08, 0);
            }
            // Ash falls only for cameras under the strike, as measured by underIt.
            if (underIt)
                for (int i = 0; i < count(4); i++) {
                    class_243 at = eye.method_1031(gauss(10), random.method_43058() * 6, gauss(10));
                    particle(level, random.method_43057() < 0.7f ? class_2398.field_23956
                            : class_2398.field_27783, at, 0, -0.02, 0);
                }
        }

    }

    // ----------------------------------------------------- the sky

    public boolean finished(float partial) { return host.clock(partial) > 840f; }

    /** The sky look this effect paints for a camera position. */
    public SkyLook sky(float partial, class_243 eye) {
        // Clamped so a late frame sees the final state, not values past the timeline.
        float t = Math.min(host.clock(partial), 840f);
        // 1 within 1400 blocks horizontally, 0 beyond 3000, e.g. 0.5 at 2200.
        float near = 1 - smooth((plan.horizontal(eye.field_1352, eye.field_1350) - 1400.0) / 1600.0);

        // Flares reuse the same look at 0.6 strength unless they burn.
        if (!plan.params.cme()) {
            float scale = plan.params.burns() ? 1.0f : 0.6f;
            // Fades in over ticks 350 to 358 and out over 450 to 510.
            float seen = scale * smooth((t - 350f) / 8.0)
                    * (1 - smooth((t - 450.0) / 60.0));
            // Jumps to 1.6 × scale at 350 and loses a factor of e every 10 ticks.
            float flash = scale * 1.6f * pulse(t, 350.0, 10.0);
            return new SkyLook(seen * near * 0.85f, 0, 0, 0, 0,
                    flash * near, new class_243(0, 1, 0), seen * near * 0.3f, 1f,
                    class_243.field_1353, seen * near * 0.25f, plan.seed & 0x3FF, toSunset * seen * near, 2);
        }

        // Ramps in over 350 to 358 and out over 720 to 840.
        float covered = smooth((t - 350f) / 8.0) * (1 - smooth((t - 720.0) / 120.0));
        // Two flashes: the flash at 350 and the impact at 510, which decays faster.
        float flash = 1.6f * pulse(t, 350.0, 10.0) + 1.5f * pulse(t, 510.0, 6.0);
        // Ramps in over 520 to 560 and out over 780 to 840.
        float frozen = smooth((t - 520.0) / 40.0) * (1 - smooth((t - 780.0) / 60.0));
        // Front progress from 0 at 386 to 1 at the 510 impact.
        float progress = smooth((t - 386f) / 124.0);
        // The glow sinks towards the target as the front closes in.
        class_243 marching = plan.target.method_1031(0, t <= 510f
                ? class_3532.method_16436(progress, 260.0, 40.0) : 20.0, 0);
        class_243 radiant = marching.method_1020(eye);
        // Falls back to straight up when the eye sits on the glow point, avoiding normalizing a
        // zero vector.
        radiant = radiant.method_1027() < 1e-6 ? new class_243(0, 1, 0) : radiant.method_1029();
        // Before impact 0.3 to 1.9 times covered; after it, 1.8 decaying by e every 30 ticks.
        float corona = t <= 510f
                ? covered * (0.3f + 1.6f * progress)
                : 1.8f * (float) Math.exp(-(t - 510f) / 30.0);
        // The sky is wound towards sunset, then rises back to its own time.
        double slide = toSunset * covered * near;
        float winding = smooth((t - 720.0) / 120.0);
        // A slide of 12000 or more is carried on to 24000, a whole day and the same time of day as
        // zero, instead of unwound; e.g. 16700 at winding 0.5 gives 20350, while 6700 at winding
        // 0.5 gives 3350.
        slide = slide >= 12000 ? slide + (24000 - slide) * winding
                : slide * (1 - winding);
        return new SkyLook(covered * near * 0.85f, 0, 0, frozen * near * 0.6f, 0,
                flash * near, radiant, corona * near, 1f,
                class_243.field_1353, covered * near * 0.25f, plan.seed & 0x3FF, (float) slide, 2);
    }

    /**
     * Smoothstep on x clamped to [0, 1]: 0.5 maps to 0.5, 0.25 to 0.15625.
     */
    private static float smooth(double x) {
        double c = class_3532.method_15350(x, 0, 1);
        return (float) (c * c * (3 - 2 * c));
    }

    /**
     * 0 before at, 1 exactly at it, then down by a factor of e every decay ticks.
     */
    private static float pulse(double t, double at, double decay) {
        return t < at ? 0 : (float) Math.exp(-(t - at) / decay);
    }

    // ----------------------------------------------------- world geometry

    public void render(GlowBatch world, GlowBatch glare, float partial, class_638 level) {
        float t = Math.min(host.clock(partial), 840f);
        class_243 eye = world.camera();
        if (!plan.params.cme()) return;
        if (t >= 386f && t < 518f) {
            // Fades in over 25 ticks from 386 and out over the 8 ticks after impact, ending at
            // 518.
            float fade = smooth((t - 386f) / 25.0) * (1f - smooth((t - 510f) / 8.0));
            front(world, t, fade, eye, 0, 1f, 0);
            // A second, fainter shell 260 blocks behind the first, with its filaments shifted in
            // phase by 2.1.
            front(world, t, fade, eye, 260, 0.45f, 2.1);
            // The nose sits at frontDistance along the reverse of frontDirection from the target,
            // and its billboard grows with that distance.
            class_243 nose = plan.target.method_1020(plan.frontDirection().method_1021(plan.frontDistance(t)));
            world.billboard(nose, 120 + 0.12 * plan.frontDistance(t), 0, 0, 16743062, 0.9f * fade, 0);
        }
        if (t >= 510f && t < 534f) {
            // Falls from 1 to 0 over 24 ticks; the glare's strength is k squared while its size
            // grows from 20 + 1.25 bowl radii to 20 + 2.5.
            float k = 1f - (t - 510f) / 24f;
            glare.billboard(plan.target.method_1031(0, 4, 0),
                    20 + plan.params.bowlRadius() * 2.5 * (1f - k * 0.5f), 0, 0, 16773878, k * k, 0);
        }
        double wave = plan.waveRadius(t);
        // Stops just short of the full reach, where shockWave's fade would reach zero anyway.
        if (wave > 0 && wave < plan.waveReach() * 0.999) shockWave(world, wave, level);
        // Cracks show for 80 ticks after the impact.
        if (t >= 510f && t < 590f) cracks(world, t - 510f, level);
    }

    /** Glowing cracks running out of the bowl after the impact. */
    private void cracks(GlowBatch world, float since, class_638 level) {
        // Fades as (1 - since/80)^1.5, e.g. about 0.35 at since 40.
        float fade = (float) Math.pow(1.0 - since / 80.0, 1.5);
        // Full length after 10 ticks.
        float reach = Math.min(1f, since / 10f);
        double bowl = plan.params.bowlRadius();
        // Reseeded identically every frame and drawn a fixed number of times per crack, so the
        // paths stay put while they grow.
        class_5819 shape = class_5819.method_43049(plan.seed ^ 0x5eedL);
        for (int c = 0; c < 9; c++) {
            // Nine cracks, evenly spaced, each nudged forward by up to 0.6 of its slot.
            double a = (c + shape.method_43058() * 0.6) / 9.0 * Math.PI * 2;
            // Length between 1.6 and 2.6 bowl radii, scaled by reach.
            double length = bowl * (1.6 + shape.method_43058()) * reach;
            int pieces = 8;
            class_243 last = null;
            class_243 lastSide = null;
            for (int i = 0; i <= pieces; i++) {
                // Nine points from 0.4 bowl radii out to the crack's length.
                double r = bowl * 0.4 + (length - bowl * 0.4) * i / pieces;
                // Each point wobbles up to 0.125 radians off the crack's direction.
                double bend = a + (shape.method_43058() - 0.5) * 0.25;
                double x = plan.target.field_1352 + Math.cos(bend) * r;
                double z = plan.target.field_1350 + Math.sin(bend) * r;
                class_243 p = new class_243(x, groundAt(level, x, z, plan.target.field_1351) + 0.15, z);
                // Half-width 1.4 at the inner end, tapering to 0.42 at the tip.
                class_243 side = new class_243(-Math.sin(bend), 0, Math.cos(bend))
                        .method_1021(1.4 * (1.0 - 0.7 * i / pieces));
                if (last != null) {
                    // Each quad joins the previous point to this one, dimmer towards the tip;
                    // inner corners take the paler colour.
                    float s = fade * (1f - 0.6f * i / pieces);
                    world.corner(last.method_1020(lastSide), 16769184, s);
                    world.corner(last.method_1019(lastSide), 16769184, s);
                    world.corner(p.method_1019(side), 16751184, s);
                    world.corner(p.method_1020(side), 16751184, s);
                }
                last = p;
                lastSide = side;
            }
        }
    }

    /** The CME front: a spherical cap around the front's centre, brightest
     * at its rim and along drifting filaments, faded below the ground. */
    private void front(GlowBatch world, float t, float fade, class_243 camera, double back, float gain, double phase) {
        // Nearly invisible shells are skipped.
        if (fade <= 0.003f) return;
        class_243 dir = plan.frontDirection();
        class_243 centre = plan.frontCentre(t).method_1020(dir.method_1021(back));
        // b1 and b2 complete an orthonormal basis around the front's direction; ring points are
        // placed with them.
        class_243 b1 = dir.method_1036(new class_243(0, 1, 0)).method_1029();
        class_243 b2 = b1.method_1036(dir).method_1029();
        double ground = plan.target.field_1351 - 4;
        int rings = 18;
        int sectors = 48;
        double maxAngle = 0.72;
        // One more row and column than quads, so each quad reads its four corners from the grids;
        // sector 48 lands at 2π, back at sector 0, closing the seam.
        class_243[][] at = new class_243[rings + 1][sectors + 1];
        int[][] colour = new int[rings + 1][sectors + 1];
        float[][] strength = new float[rings + 1][sectors + 1];
        for (int i = 0; i <= rings; i++) {
            double angle = maxAngle * i / rings;
            // Strongest on the axis, falling as the cube of the angle's share.
            float nose = (float) Math.pow(1.0 - angle / maxAngle, 3.0);
            // Fades to zero across the outer 35% of the cap's angle.
            float edge = 1f - smooth((angle - 0.65 * maxAngle) / (0.35 * maxAngle));
            for (int j = 0; j <= sectors; j++) {
                double around = Math.PI * 2 * j / sectors;
                class_243 normal = dir.method_1021(Math.cos(angle))
                        .method_1019(b1.method_1021(Math.sin(angle) * Math.cos(around)))
                        .method_1019(b2.method_1021(Math.sin(angle) * Math.sin(around)));
                // Radius 2600, the same value tick subtracts to find which side of the surface the
                // camera is on.
                class_243 p = centre.method_1019(normal.method_1021(2600));
                class_243 view = p.method_1020(camera);
                // Facing is the absolute cosine between the surface normal and the line of sight,
                // so rim glow peaks where the surface is seen edge-on.
                double facing = view.method_1027() < 1e-6 ? 1.0 : Math.abs(normal.method_1026(view.method_1029()));
                float rim = (float) Math.pow(1.0 - facing, 3.0);
                // Thirteen stripes around the cap whose phase wobbles with the ring angle and
                // time, sharpened by the sixth power.
                float filament = (float) Math.pow(0.5
                        + 0.5 * Math.sin(around * 13 + phase + 2.5 * Math.sin(angle * 9 + t * 0.05)), 6.0);
                // Zero at 4 blocks below the target's height, full 30 blocks above it.
                float under = smooth((p.field_1351 - ground) / 30.0);
                at[i][j] = p;
                colour[i][j] = mix(mix(15214924, 16734888, filament), 16766692, rim * 0.6f);
                // Base 0.1 plus rim, nose and filament terms, scaled by fade, gain, edge and
                // ground fade.
                strength[i][j] = fade * gain * edge * under * (0.1f + 0.6f * rim + 0.22f * nose + 0.25f * filament);
            }
        }
        for (int i = 0; i < rings; i++)
            for (int j = 0; j < sectors; j++) {
                world.corner(at[i][j], colour[i][j], strength[i][j]);
                world.corner(at[i + 1][j], colour[i + 1][j], strength[i + 1][j]);
                world.corner(at[i + 1][j + 1], colour[i + 1][j + 1], strength[i + 1][j + 1]);
                world.corner(at[i][j + 1], colour[i][j + 1], strength[i][j + 1]);
            }
    }

    /** The shock wave: a glowing wall on the ground that lowers and fades as it spreads. */
    private void shockWave(GlowBatch world, double radius, class_638 level) {
        // k is the share of the reach covered: the wall falls from 145 to 25 blocks high and fades
        // as (1 - k)^0.7.
        float k = (float) (radius / plan.waveReach());
        float fade = (float) Math.pow(1.0 - k, 0.7);
        double height = 25 + 120 * (1.0 - k);
        int segments = 96;
        class_243[] base = new class_243[segments + 1];
        class_243[] behind = new class_243[segments + 1];
        for (int j = 0; j <= segments; j++) {
            double a = Math.PI * 2 * j / segments;
            double x = plan.target.field_1352 + Math.cos(a) * radius;
            double z = plan.target.field_1350 + Math.sin(a) * radius;
            // The trailing ring 40 blocks inside the wall, clamped so it never crosses the centre.
            double bx = plan.target.field_1352 + Math.cos(a) * Math.max(0, radius - 40);
            double bz = plan.target.field_1350 + Math.sin(a) * Math.max(0, radius - 40);
            // Each vertex follows the ground height at its own spot.
            base[j] = new class_243(x, groundAt(level, x, z, plan.target.field_1351) + 0.2, z);
            behind[j] = new class_243(bx, groundAt(level, bx, bz, plan.target.field_1351) + 0.2, bz);
        }
        for (int j = 0; j < segments; j++) {
            // Lower half of the wall.
            world.corner(base[j], 16761466, 0.95f * fade);
            world.corner(base[j + 1], 16761466, 0.95f * fade);
            world.corner(base[j + 1].method_1031(0, height * 0.45, 0), 16730730, 0.6f * fade);
            world.corner(base[j].method_1031(0, height * 0.45, 0), 16730730, 0.6f * fade);
            // Upper half, fading out at the top.
            world.corner(base[j].method_1031(0, height * 0.45, 0), 16730730, 0.6f * fade);
            world.corner(base[j + 1].method_1031(0, height * 0.45, 0), 16730730, 0.6f * fade);
            world.corner(base[j + 1].method_1031(0, height, 0), 15214924, 0f);
            world.corner(base[j].method_1031(0, height, 0), 15214924, 0f);
            // Glow on the ground trailing behind the wall.
            world.corner(behind[j], 15214924, 0f);
            world.corner(behind[j + 1], 15214924, 0f);
            world.corner(base[j + 1], 16747084, 0.6f * fade);
            world.corner(base[j], 16747084, 0.6f * fade);
        }
    }

    /** The leaves or log on top of a column, if that top stands above the ground. */
    private class_2680 treeTop(class_638 level, double x, double z, double ground) {
        // Returns null when the check on the column's 16-block chunk fails, when the column top is
        // more than a block below ground, or when the top block is in neither of the two tags.
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        if (!level.method_8393(bx >> 4, bz >> 4)) return null;
        int top = level.method_8624(class_2902.class_2903.field_13202, bx, bz) - 1;
        if (top < ground - 1) return null;
        class_2680 state = level.method_8320(new class_2338(bx, top, bz));
        return !state.method_26164(class_3481.field_15503) && !state.method_26164(class_3481.field_15475) ? null : state;
    }

    /**
     * Falls back to the given height when the check on the column's chunk fails or the reported
     * height is at or below the level's minimum.
     */
    private static double groundAt(class_638 level, double x, double z, double fallback) {
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        if (!level.method_8393(bx >> 4, bz >> 4)) return fallback;
        int y = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        return y <= level.method_31607() ? fallback : y;
    }

    /**
     * Interpolates each 8-bit channel of packed RGB, truncating; the top byte is dropped. E.g.
     * mixing 0xFF0000 and 0x0000FF at 0.5 gives 0x7F007F.
     */
    private static int mix(int a, int b, float k) {
        float c = class_3532.method_15363(k, 0, 1);
        int r = (int) class_3532.method_16439(c, a >> 16 & 0xff, b >> 16 & 0xff);
        int g = (int) class_3532.method_16439(c, a >> 8 & 0xff, b >> 8 & 0xff);
        int bl = (int) class_3532.method_16439(c, a & 0xff, b & 0xff);
        return r << 16 | g << 8 | bl;
    }

    // ----------------------------------------------------- the screen

    public void screen(MoonFx.Screen screen, float partial) {
        // Unclamped clock; every branch here is bounded by its own time window.
        float t = host.clock(partial);
        class_243 eye = class_310.method_1551().field_1773.method_19418().method_19326();
        // 1 at the target, down to 0.15 from 3.4 scorch radii out; e.g. with scorch radius 100,
        // 200 blocks away gives 0.5.
        float near = (float) class_3532.method_15350(1.0
                - eye.method_1022(plan.target) / (plan.params.scorchRadius() * 4.0), 0.15, 1.0);
        if (t >= 350f && t < 390f) {
            // The flash fades over 40 ticks as k squared, at half strength for non-burning
            // strikes.
            float k = (1f - (t - 350f) / 40f) * (plan.params.burns() ? 1f : 0.5f);
            screen.flash(FLASH, k * k * 0.85f);
            screen.aberration(0.3f * k);
        }
        boolean cme = plan.params.cme();
        // Shake growing linearly from 0 at 386 to 0.12 at the impact.
        if (cme && t >= 386f && t < 510f)
            screen.shake(0.12f * (t - 386f) / 124f * near);
        // The crimson window closes just before impact for CMEs, and later and slower for flares,
        // which get half when not burning.
        float red = cme ? window(t, 350f, 360f, 498f, 506f)
                : window(t, 350f, 360f, 410f, 450f) * (plan.params.burns() ? 1f : 0.5f);
        if (red > 0) {
            screen.vignette(CRIMSON, 0.35f * red);
            screen.bloom(0.35f * red, 1.2f);
        }
        // Desaturation ramps to 0.5 over the 12 ticks before impact and then stops abruptly.
        if (cme && t >= 498f && t < 510f)
            screen.desaturate(0.5f * (t - 498f) / 12f);
        if (cme && t >= 510f) {
            // Counts in units of 20 ticks from the impact.
            float since = (t - 510f) / 20f;
            // The white flash fades out over 24 ticks.
            screen.flash(0xFFFFFF, Math.max(0f, 1f - since / 1.2f) * near);
            screen.zoomBlur(0.5f * (float) Math.exp(-since * 2.0) * near);
            screen.shake(window(since, 0f, 0.05f, 0.8f, 3f) * 0.9f * near);
            // Impact frames: a short run of modes, one every 0.05 of the scaled time.
            float strength = near * HalleyClientConfig.impactFrames().strength;
            int[] modes = {9, 15, 10, 17, 2};
            // Each step lasts 0.05 × 20 = 1 tick, so the five modes cover ticks 510 to 514; zero
            // strength skips them all.
            int step = (int) (since / 0.05f);
            if (strength > 0 && step < modes.length) screen.impact(strength, modes[step], plan.target);
        }
    }

    // ----------------------------------------------------- helpers

    private class_1113 play(class_3414 event, class_243 at, float volume, float pitch) {
        class_1113 sound = new class_1109(event.method_14833(), class_3419.field_15248, volume * 16f, pitch,
                class_1113.method_43221(), false, 0, class_1113.class_1114.field_5476,
                at.field_1352, at.field_1351, at.field_1350, false);
        class_310.method_1551().method_1483().method_4873(sound);
        return sound;
    }

    /** Whether the film soundtrack is playing. */
    private boolean scored() {
        // Both set and still reported as playing by the sound manager.
        return soundtrack != null && class_310.method_1551().method_1483().method_4877(soundtrack);
    }

    /** A particle count scaled by the particle setting, at least one. */
    private int count(int n) {
        // E.g. 220 at 0.12 gives round(26.4) = 26, and 5 at 0.12 gives 1 rather than 0; zero or
        // less gives 0.
        return n <= 0 ? 0 : Math.max(1, Math.round(n * particles));
    }

    private double gauss(double scale) {
        // Gaussian draw from the seeded random, multiplied by scale.
        return random.method_43059() * scale;
    }

    private void particle(class_638 level, class_2394 kind, class_243 at,
                          double vx, double vy, double vz) {
        // Every particle from the effect goes through this with the same flag, true.
        level.method_8466(kind, true, at.field_1352, at.field_1351, at.field_1350, vx, vy, vz);
    }

    /** Ramps from 0 to 1 over [in0, in1] and back to 0 over [out0, out1]. */
    private static float window(float t, float in0, float in1, float out0, float out1) {
        // The widths are floored at 0.001 to avoid division by zero; e.g. window(t, 350, 360, 498,
        // 506) is 0.5 at t 355, 1 at 400 and 0.5 at 502.
        return (float) (class_3532.method_15350((t - in0) / Math.max(in1 - in0, 0.001), 0.0, 1.0)
                * (1.0 - class_3532.method_15350((t - out0) / Math.max(out1 - out0, 0.001), 0.0, 1.0)));
    }
}
