package dev.ss05.halley.world;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.ProximaConfig;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.content.HalleyContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1900;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;

/**
 * One flare hit. Three beats, tuned from {@link ProximaParams}:
 *
 * <ol>
 *   <li><b>Flash</b> &mdash; tick 350: a thermal burst out past the scorch radius. Every burning
 *       flare has one, including the ones with no CME behind them.</li>
 *   <li><b>Impact</b> &mdash; tick 510, CME flares only: everything in the bowl is vaporised at
 *       once, the radiation zone is laid, and the crater is sculpted over the following ticks.</li>
 *   <li><b>Wave</b> &mdash; an expanding {@link #waveHit front}. Everything it reaches takes the
 *       knock and the burn, once.</li>
 * </ol>
 *
 * <p>"Entity-safe" never means untouched here. Mobs and players are knocked, thrown, cooked.
 * What is spared is the <i>world</i>: protected entities, anything being ridden, and items or
 * experience dropped since the impact.</p>
 *
 * <p><b>Knockback is big on purpose.</b> The wave pushes outward and lifts. Gravity is left on.</p>
 */
public final class ProximaStrike {

    /** Damage type of the flash and the wave. */
    public static final class_5321<class_8110> FLARE =
            class_5321.method_29179(class_7924.field_42534, HalleyAddon.id("proxima_flare"));

    /** Damage type of the {@linkplain Zones persistent radiation zones}. */
    public static final class_5321<class_8110> RADIATION =
            class_5321.method_29179(class_7924.field_42534, HalleyAddon.id("proxima_radiation"));

    // --------------------------------------------------------------------------- lingering fields

    /**
     * Land of strikes that ended before it finished, still easing on its own &mdash; the cast that
     * made it is gone. Server-global.
     */
    private static final List<ProximaLand> LINGERING = new ArrayList<>();

    /**
     * Dimensions whose zone tick has already failed, so the error is logged once per dimension
     * rather than on every pass.
     */
    private static final Set<class_5321<class_1937>> ZONES_FAILED = new HashSet<>();

    private final class_3218 level;
    private final ProximaPlan plan;
    private final CastTuning cast;
    /**
     * Tuning is read once per strike here, while the zones reread it on every pass.
     */
    private final ProximaConfig.Tuning config = ProximaConfig.tuning();

    /** The spared footprint: where the caster stands (or a point well outside the scorch radius
     *  without one). The crater is shaped around it instead of taking it. */
    private final class_2338 spared;

    /** The crater. Sculpted from the impact on, in parallel with the entity damage. */
    @Nullable private Excavation bowl;

    /** The changed terrain, following the wave. */
    @Nullable private ProximaLand land;

    /** How far out the wave has been allowed to land, in blocks. {@code -1} until the impact
     *  opens it. */
    private double waveHit = -1.0;

    /** Entities this flare has already spent its one damage instance on. */
    private final Set<UUID> struck = new HashSet<>();

    public ProximaStrike(class_3218 level, ProximaPlan plan, @Nullable class_3222 caster, CastTuning cast) {
        this.level = level;
        this.plan = plan;
        this.cast = cast;
        // With no caster, the spared point sits on the +x axis 64 blocks past the scorch radius,
        // where the crater cannot reach it.
        this.spared = caster != null
                ? caster.method_24515()
                : class_2338.method_49638(plan.target.method_1031(plan.params.scorchRadius() + 64.0, 0.0, 0.0));
    }

    public ProximaPlan plan() { return plan; }

    /** One server tick, {@code t} ticks into the flare. */
    public void tick(int t, @Nullable class_3222 caster) {
        // Keep the caster warded every 30 ticks through the dangerous part of the flare.
        if (caster != null && t >= 345 && t <= 570 && t % 30 == 0) {
            // Tick 345 is not a multiple of 30, so the first ward lands at tick 360 and the last
            // at 570, eight in all.
            StarBridge.ward(caster);
        }

        ProximaParams p = plan.params;

        if (t == 350 && p.burns()) {
            flash(caster);
            // A flare without a CME still burns plants, but never carves stone.
            if (!p.cme() && config.carveTerrain() && config.flaresBurnPlants()) {
                land = new ProximaLand(level, plan, true);
            }
        }
        if (t == ProximaPlan.IMPACT && p.cme()) {
            impact(caster);
        }

        // The crater is advanced before the wave each tick, so on tick 510 the bowl gets its first
        // step in the same tick as the impact.
        if (bowl != null && !bowl.done()) bowl.tick();

        double wave = plan.waveRadius(t);
        // waveHit stays -1 until impact() runs, so a flare without a CME never runs the wave at
        // all. Each call covers only the new ring from waveHit out to the current radius.
        if (waveHit >= 0.0 && wave > waveHit) {
            wave(waveHit, wave, caster);
            waveHit = wave;
        }
        // A CME flare's land follows the wave front; without a CME the whole area is released at
        // once.
        if (land != null) land.tick(p.cme() ? wave : Double.MAX_VALUE);
    }

    /** Whether the strike's work on the world is done: the land in loaded chunks has finished. */
    public boolean worldDone() {
        // Without a CME there is no wave to wait for, and with no land at all the work counts as
        // done.
        if (!plan.params.cme()) return land == null || land.loadedDone();
        // A CME flare is also not done before the wave has reached its full extent.
        return waveHit >= plan.waveReach() && (land == null || land.loadedDone());
    }

    /** The flare ended before its world work did: let the crater linger and keep the land easing
     *  on its own. */
    public void end() {
        if (bowl != null && !bowl.done()) bowl.linger();
        // Leftover land is ticked with an unlimited radius from then on, so it eases everywhere
        // rather than behind a front.
        if (land != null && !land.finished()) LINGERING.add(land);
    }

    // --------------------------------------------------------------------------------- the fields

    /** Ticks the radiation zones of every dimension once a second, and every lingering land. */
    public static void tickLingering(MinecraftServer server) {
        // Zones are ticked every 20 server ticks; lingering land below is ticked on every tick.
        if (server.method_3780() % 20 == 0) {
            for (class_3218 level : server.method_3738()) {
                try { Zones.of(level).tick(level); }
                catch (RuntimeException | LinkageError failed) {
                    // add() returns false once a dimension is recorded, and the set is never
                    // cleared, so each dimension's failure is logged only once while the server
                    // runs.
                    if (ZONES_FAILED.add(level.method_27983())) {
                        HalleyAddon.LOG.error("Proxima's radiation zones in {} failed; they stay but don't hurt",
                                level.method_27983().method_29177(), failed);
                    }
                }
            }
        }
        LINGERING.removeIf(l -> {
            try {
                l.tick(Double.MAX_VALUE);
                return l.finished();
            } catch (RuntimeException | LinkageError failed) {
                // A failing leftover land is dropped rather than taking the server tick down with it.
                HalleyAddon.LOG.error("A past flare's leftover land failed and was dropped", failed);
                // Returning true removes the land, so a land that throws is not retried.
                return true;
            }
        });
    }

    /** Drop every lingering land. */
    public static void clearLingering() { LINGERING.clear(); }

    // --------------------------------------------------------------------------------- the zones

    /** Where the persistent radiation still stands, and how long it has left. For the debug command. */
    public static List<String> zoneLines(class_3218 level) {
        List<String> out = new ArrayList<>();
        long now = level.method_8510();
        for (Zones.Zone z : Zones.of(level).zones) {
            // Integer division floors, so 130 ticks left shows as 6 s. A zone past its end but not
            // yet removed would go negative without the max.
            String left = z.until() == Long.MAX_VALUE
                    ? "permanent"
                    : Math.max(0, (z.until() - now) / 20) + " s left";
            // The width shown is the diameter, radius times two, rounded.
            out.add(String.format(Locale.ROOT, "%d %d %d, %d blocks wide, %s",
                    (int) Math.floor(z.centre().field_1352), (int) Math.floor(z.centre().field_1351),
                    (int) Math.floor(z.centre().field_1350), (int) Math.round(z.radius() * 2.0), left));
        }
        return out;
    }

    /** Clear every persistent zone (the debug command's {@code clear}). */
    public static int clearZones(class_3218 level) {
        Zones zs = Zones.of(level);
        int n = zs.zones.size();
        if (n > 0) {
            zs.zones.clear();
            zs.method_80();
        }
        return n;
    }

    /**
     * The persistent radiation: circles that outlive the strike, are saved with the world, and hurt
     * whoever walks through them until they expire.
     *
     * <p>This is a {@link class_18} because it is not attached to a cast or a player &mdash; it is a
     * fact about the ground, and it must keep ticking whether or not anyone has a cast open.</p>
     */
    private static final class Zones extends class_18 {
        private static final String NAME = "shooting_star_addition_proxima_zones";

        private record Zone(class_243 centre, double radius, long from, long until) {}

        private final List<Zone> zones = new ArrayList<>();

        static Zones of(class_3218 level) {
            return level.method_17983().method_17924(Zones::load, Zones::new, NAME);
        }

        void add(class_243 centre, double radius, long from, long until) {
            zones.add(new Zone(centre, radius, from, until));
            method_80();
        }

        void tick(class_3218 level) {
            if (zones.isEmpty()) return;
            long now = level.method_8510();
            // Removal needs now strictly past until, so a zone at now == until still applies its
            // 0.17 edge share.
            if (zones.removeIf(z -> now > z.until())) method_80();

            double dpt = ProximaConfig.tuning().radiationDamage();
            for (Zone z : zones) {
                // Share of the zone's life still ahead; the dose thins linearly with it.
                double lifeLeft = 1.0 - (double) (now - z.from()) / Math.max(1L, z.until() - z.from());

                class_243 c = z.centre();
                // The query box runs 16 below and 24 above the centre; inclusion is then decided
                // by horizontal distance only.
                class_238 box = new class_238(
                        c.field_1352 - z.radius(), c.field_1351 - 16.0, c.field_1350 - z.radius(),
                        c.field_1352 + z.radius(), c.field_1351 + 24.0, c.field_1350 + z.radius());
                for (class_1309 living : level.method_18467(class_1309.class, box)) {
                    double d = Math.hypot(living.method_23317() - c.field_1352, living.method_23321() - c.field_1350);
                    if (d > z.radius()) continue;
                    // Creative and spectator players are left alone entirely.
                    if (living instanceof class_1657 p && (p.method_7337() || p.method_7325())) continue;

                    // Weaker at the edge than the centre; weaker still as the zone ages.
                    float dose = (float) (dpt * (0.17 + 0.83 * lifeLeft * (1.0 - d / z.radius())));
                    // Skipped only when the configured damage is zero or negative; the status
                    // effect below is applied either way.
                    if (dose > 0f) {
                        living.method_5643(new class_1282(level.method_30349().method_30530(class_7924.field_42534)
                                .method_40290(RADIATION)), dose);
                    }

                    // A short status effect while inside the zone.
                    living.method_6092(new class_1293(class_1294.field_5911, 60, 0));
                }
            }
        }

        private static Zones load(class_2487 tag) {
            Zones z = new Zones();
            // Only compound entries (tag type 10) are read from the list.
            for (class_2520 e : tag.method_10554("zones", 10)) {
                class_2487 t = (class_2487) e;
                z.zones.add(new Zone(
                        new class_243(t.method_10574("x"), t.method_10574("y"), t.method_10574("z")),
                        t.method_10574("radius"), t.method_10537("from"), t.method_10537("until")));
            }
            return z;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            class_2499 list = new class_2499();
            for (Zone z : zones) {
                class_2487 t = new class_2487();
                t.method_10549("x", z.centre().field_1352);
                t.method_10549("y", z.centre().field_1351);
                t.method_10549("z", z.centre().field_1350);
                t.method_10549("radius", z.radius());
                t.method_10544("from", z.from());
                t.method_10544("until", z.until());
                list.add(t);
            }
            tag.method_10566("zones", list);
            return tag;
        }
    }

    // --------------------------------------------------------------------------------------- flash

    private void flash(@Nullable class_3222 caster) {
        // The flash reaches a quarter past the scorch radius. Example: scorch 32 gives r = 40; at
        // d = 10, k = 0.75, giving 6.75 s of fire and 6.5 damage before the cap.
        double r = plan.params.scorchRadius() * 1.25;
        for (class_1309 living : level.method_18467(class_1309.class, around(r))) {
            double d = plan.horizontal(living.method_23317(), living.method_23321());
            if (d > r || immune(living, caster) || sheltered(living)) continue;
            // Stronger toward the centre; at the edge you are singed.
            double k = 1.0 - d / r;
            ignite(living, (float) (3.0 + 5.0 * k));
            // The caster is never credited as the attacker of its own hit.
            living.method_5643(flare(living == caster ? null : caster), cast.cap((float) (2.0 + 6.0 * k)));
        }
    }

    // -------------------------------------------------------------------------------------- impact

    /** Items and experience orbs no older than the impact: dropped since then, so they are left
     *  for someone to pick up rather than vaporised. */
    private boolean droppedSinceImpact(class_1297 e) {
        // Example: impact at tick 1000, now 1005; an item whose field_6012 is 6 or less is spared.
        // Before the impact, impactAt is Long.MAX_VALUE and nothing qualifies.
        return (e instanceof class_1542 || e instanceof class_1303)
                && e.field_6012 <= level.method_8510() - impactAt + 1;
    }
    private long impactAt = Long.MAX_VALUE;

    private void impact(@Nullable class_3222 caster) {
        impactAt = level.method_8510();

        // Everything alive inside the bowl goes at once.
        double bowl = plan.params.bowlRadius();
        // Marked as struck before vaporising, so the wave does not hit them a second time.
        for (class_1297 e : level.method_8333(null, around(bowl), e ->
                e.method_5805() && plan.horizontal(e.method_23317(), e.method_23321()) < bowl)) {
            struck.add(e.method_5667());
            vaporise(e, caster);
        }

        // Open the wave at r=0.
        waveHit = 0.0;

        // The persistent radiation goes down now, whether or not the crater does.
        long now = level.method_8510();
        int life = plan.params.radiationTicks();
        // 0 lays no zone and -1 makes it permanent; any other value is the zone's life in ticks
        // from now.
        if (life != 0) {
            // Slightly beyond the bowl itself; -1 means permanent.
            Zones.of(level).add(plan.target, bowl * 1.3, now,
                    life == -1 ? Long.MAX_VALUE : now + life);
        }

        // With carving off the radiation zone is still laid, but no crater or land is made.
        if (!config.carveTerrain()) return;

        // The crater, sculpted over the following ticks. The column under the spared footprint is
        // left standing.
        int minY = level.method_31607();
        // The local bowl radius shadows the field, hence this.bowl. The 3-block margin gives the
        // crater room past the radius.
        this.bowl = StarBridge.excavate(level, plan.target, bowl + 3.0,
                (x, z) -> bowlFloor(x, z, minY),
                (x, y, z, below) -> bowlSurface(x, y, z),
                spared, "SA-04 Proxima bowl", HalleyConfig.chunksPerTick(), null);

        // The changed land around the crater follows the wave.
        land = new ProximaLand(level, plan, false);
    }

    // ---------------------------------------------------------------------------------------- wave

    private void wave(double from, double to, @Nullable class_3222 caster) {
        double bowl = plan.params.bowlRadius();
        double charred = plan.params.charRadius();
        double reach = plan.params.scorchRadius();

        // The search box never grows past the scorch radius, even once the front has.
        for (class_1297 e : level.method_8333(null, around(Math.min(to, reach)), e ->
                e.method_5805())) {
            double d = plan.horizontal(e.method_23317(), e.method_23321());
            if (d > to || d > reach) continue;          // not reached by the front yet
            // Inside the bowl nothing is skipped here, so anything that enters the bowl after the
            // impact is vaporised on a later tick; struck keeps it to one time.
            if (d <= from && d >= bowl) continue;        // passed on an earlier tick
            if (!struck.add(e.method_5667())) continue;  // one instance per entity per flare

            if (d < bowl) { vaporise(e, caster); continue; }

            // Full strength at the bowl's rim, falling off through the char ring and weaker
            // again out to the scorch radius.
            boolean sheltered = e instanceof class_1309 l && sheltered(l);
            double k;
            // Example: bowl 10, char 30, scorch 60. At d = 20, k = 0.5; at d = 45, k = 0.4 * 0.5 =
            // 0.2. k drops to 0.4 at the char edge. The max(1) guards radii that coincide.
            if (d < charred) k = 1.0 - (d - bowl) / Math.max(1.0, charred - bowl);
            else k = 0.4 * (1.0 - (d - charred) / Math.max(1.0, reach - charred));

            knock(e, caster, k, sheltered);
            if (e instanceof class_1309 livingEntity && !sheltered && !immune(livingEntity, caster)) {
                boolean heavy = d < charred;
                livingEntity.method_5643(flare(livingEntity == caster ? null : caster),
                        cast.cap((float) (heavy ? 12.0 + 40.0 * k : 3.0 + 12.0 * k)));
                if (heavy) ignite(livingEntity, (float) (4.0 + 6.0 * k));
                else livingEntity.method_6092(new class_1293(class_1294.field_5909, 40, 1));
            }
        }
    }

    // ------------------------------------------------------------------------------------ effects

    /** Living things take the strike's hit. Anything else is discarded, unless it is a player,
     *  carries passengers, is ridden by the caster, is protected, or was dropped since the impact. */
    private void vaporise(class_1297 e, @Nullable class_3222 caster) {
        if (e instanceof class_1309 l) {
            // Only the creative, spectator and affects() checks in immune() spare a living thing
            // from this hit.
            if (!immune(l, caster)) StarBridge.hit(level, l, l == caster ? null : caster, cast.damage());
        } else if (!(e instanceof class_1657) && e.method_5685().isEmpty()
                && (caster == null || e != caster.method_5854())
                && Protected.removable(e)
                && !droppedSinceImpact(e)) {
            e.method_31472();
        }
    }

    /** Throw it. Flat outward vector plus a lift. Gravity stays on. */
    private void knock(class_1297 e, @Nullable class_3222 caster, double k, boolean sheltered) {
        // Sheltered entities, the caster, and creative or spectator players are not thrown.
        if (sheltered || e == caster || (e instanceof class_1657 p && (p.method_7337() || p.method_7325()))) return;
        // The player push is capped at 0.6 before scaling, so a player setting of 0.6 means a
        // scale of 1.
        double scale = e instanceof class_1657 ? config.playerKnockback() / 0.6 : config.mobKnockback();
        // A knockback of zero or less disables throwing for that kind of entity.
        if (scale <= 0.0) return;
        class_243 away = new class_243(e.method_23317() - plan.target.field_1352, 0.0,
                e.method_23321() - plan.target.field_1350);
        // An entity standing on the target has no direction to normalise, so it is pushed along
        // +x.
        away = away.method_1027() < 1.0e-6 ? new class_243(1.0, 0.0, 0.0) : away.method_1029();
        // Players get a capped push and a fixed lift; mobs are thrown much harder.
        double push = scale * (e instanceof class_1657 ? Math.min(0.6, 0.2 + 0.6 * k) : 1.0 + 3.0 * k);
        double lift = scale * (e instanceof class_1657 ? 0.25 : 0.4 + 0.8 * k);
        e.method_18799(e.method_18798().method_1019(away.method_1021(push)).method_1031(0.0, lift, 0.0));
        e.field_6037 = true;
    }

    private static boolean immune(class_1309 l, @Nullable class_3222 caster) {
        if (l instanceof class_1657 p && (p.method_7337() || p.method_7325())) return true;
        // The caster is never spared by affects(); with no caster, only creative and spectator
        // players are immune.
        return l != caster && caster != null && !StarBridge.affects(l, caster);
    }

    private static void ignite(class_1309 l, float seconds) {
        int add = class_1900.method_8238(l, class_3532.method_15375(seconds * 20f));
        // Only ever lengthens a burn; a longer existing fire is kept.
        if (add > l.method_20802()) l.method_20803(add);
    }

    /**
     * Counts solid blocks between the head and the motion-blocking top of its column; enough of
     * them shelter it &mdash; canyon walls with an overhang, a roof, a trench with a lid.
     *
     * <p>The walk stops at the top of the column or once enough blocks are found, so it is
     * bounded.</p>
     */
    private boolean sheltered(class_1309 l) {
        class_2338 head = class_2338.method_49638(l.method_33571());
        int top = level.method_8624(class_2902.class_2903.field_13202, head.method_10263(), head.method_10260());
        int shelter = config.shelterBlocks();
        int solid = 0;
        class_2338.class_2339 at = head.method_25503();
        // The walk starts one block above the head and stops below the top. A shelterBlocks of 0
        // or less counts every entity as sheltered.
        for (int y = head.method_10264() + 1; y < top && solid < shelter; y++) {
            at.method_33098(y);
            if (level.method_8320(at).method_26216(level, at)) solid++;
        }
        return solid >= shelter;
    }

    private class_238 around(double r) {
        class_243 t = plan.target;
        return new class_238(t.field_1352 - r, t.field_1351 - 48, t.field_1350 - r,
                t.field_1352 + r, t.field_1351 + 160, t.field_1350 + r);
    }

    private class_1282 flare(@Nullable class_1297 attacker) {
        return new class_1282(level.method_30349().method_30530(class_7924.field_42534).method_40290(FLARE),
                attacker, attacker);
    }

    // -------------------------------------------------------------------------------------- shapes

    private int bowlFloor(int x, int z, int minY) {
        double r = plan.horizontal(x + 0.5, z + 0.5);
        double depth = plan.bowlDepth(r / plan.edge(x + 0.5, z + 0.5));
        // Integer.MIN_VALUE leaves a column uncarved. Depth under 0.5 would round to nothing, and
        // columns in unloaded chunks are skipped.
        if (depth < 0.5 || !level.method_8393(x >> 4, z >> 4)) return Integer.MIN_VALUE;
        // Measure from the real ground, not from the plants standing on it; columns with no
        // ground above the bottom of the world are left alone.
        int ground = groundAt(level, x, z);
        if (ground <= minY + 1) return Integer.MIN_VALUE;
        // Example: ground 70, depth 6.4 gives a floor at 64.
        return ground - (int) Math.round(depth);
    }

    private class_2680 bowlSurface(int x, int y, int z) {
        float n = plan.noise(x, y, z);
        double r = plan.horizontal(x + 0.5, z + 0.5) / plan.params.bowlRadius();
        // The thresholds are checked in order, so the lowest noise always takes the first block,
        // even in residue range.
        if (n < 0.12f) return class_2246.field_10092.method_9564();
        // Solar residue sits over the slag in patches, inside the rim only.
        if (n < 0.145f && r < 0.85 && config.solarResidue()) return HalleyContent.SOLAR_RESIDUE.method_9564();
        // The inner 55% of the bowl uses one block pair, and the rim and beyond use the other.
        if (r < 0.55) return n < 0.6f ? class_2246.field_27115.method_9564() : class_2246.field_10540.method_9564();
        return n < 0.5f ? class_2246.field_10540.method_9564() : class_2246.field_23869.method_9564();
    }


    /** The actual ground under the heightmap top: walks down at most 40 blocks past plant and air
     *  blocks, falling back to the top. */
    public static int groundAt(class_3218 level, int x, int z) {
        // The heightmap value is one above the top block, hence the -1.
        int top = level.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
        var at = new class_2338.class_2339(x, top, z);
        // At most 40 steps down, never to the world's minimum Y; if nothing solid is found, the
        // top is returned.
        for (int i = 0; i < 40 && at.method_10264() > level.method_31607(); i++) {
            var s = level.method_8320(at);
            if (!s.method_26164(class_3481.field_15475)
                    && !s.method_26164(class_3481.field_15503)
                    && !s.method_26164(class_3481.field_44471)
                    && !s.method_26215()) {
                return at.method_10264();
            }
            at.method_10100(0, -1, 0);
        }
        return top;
    }
}
