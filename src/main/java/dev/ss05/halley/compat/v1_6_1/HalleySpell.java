package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Skill;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.HalleyPlan;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.world.Excavation;
import dev.ss05.halley.world.Protected;
import dev.ss05.halley.world.ProximaStrike;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * A Halley strike on the server. From touchdown (tick 300) the comet ploughs its trench, cleared
 * behind the head chunk by chunk and hitting what stands in it; at the impact (300 + ploughTicks) everything in
 * the crater is erased, everything out to the blast's reach is hit and thrown, and the crater is
 * carved. The caster is warded through it all.
 */
public final class HalleySpell extends Spell {
    private final HalleyPlan plan;
    private final class_2338 spared;
    /** Entities already hit, once each. */
    private final Set<UUID> struck = new HashSet<>();
    @Nullable private Excavation crater;
    /** The trench's columns (x, z) in the order the comet reaches them, and how many are ploughed. */
    private int[][] trench = new int[0][];
    private int ploughedColumns;
    private boolean impacted;

    public HalleySpell(class_3222 caster, class_243 target, long seed, HalleyParams params, CastTuning tuning) {
        super(caster, target, seed, tuning);
        // The yaw the StrikeFx carries, so the client's comet follows the same path.
        plan = new HalleyPlan(target, caster.method_36454(), seed, params);
        spared = caster.method_24515();
    }

    @Override protected Skill skill() { return TssLink.SKILL; }

    @Override protected int[] encode() { return plan.params.encode(); }

    @Override protected int duration() { return plan.duration; }

    @Override
    protected void tick(int t, @Nullable class_3222 caster) {
        int touchdown = HalleyPlan.TOUCHDOWN;
        if (caster != null && t >= touchdown - 30 && t <= plan.impact + 60 && t % 30 == 0) StarBridge.ward(caster);
        if (t == touchdown) trench = trenchColumns();
        if (t > touchdown && t < plan.impact) {
            plough(plan.comet(t), caster);
            ploughTo(plan.ploughed(t));
        }
        if (t == plan.impact) {
            ploughTo(Double.MAX_VALUE);
            impact(caster);
        }
        if (crater != null && !crater.done()) crater.tick();
    }

    @Override
    protected boolean worldDone() {
        return impacted && (crater == null || crater.done());
    }

    @Override
    protected void end() {
        if (crater != null && !crater.done()) crater.linger();
    }

    /** The trench's columns, nearest the start first. */
    private int[][] trenchColumns() {
        double length = plan.params.trenchLength(), w = plan.trenchWidth();
        List<int[]> columns = new ArrayList<>();
        int x0 = class_3532.method_15357(Math.min(plan.start.field_1352, target.field_1352) - w);
        int x1 = class_3532.method_15357(Math.max(plan.start.field_1352, target.field_1352) + w);
        int z0 = class_3532.method_15357(Math.min(plan.start.field_1350, target.field_1350) - w);
        int z1 = class_3532.method_15357(Math.max(plan.start.field_1350, target.field_1350) + w);
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) {
                double along = plan.along(x + 0.5, z + 0.5);
                if (along >= 0 && along <= length && plan.across(x + 0.5, z + 0.5) <= w) columns.add(new int[] {x, z});
            }
        columns.sort(Comparator.comparingDouble(c -> plan.along(c[0] + 0.5, c[1] + 0.5)));
        return columns.toArray(new int[0][]);
    }

    /**
     * Ploughs the trench's columns up to {@code reach} blocks along it: chunk by chunk, each column
     * cleared above its floor (protected blocks aside) through a section sink, then the touched chunks relit.
     */
    private void ploughTo(double reach) {
        int minY = level.method_31607();
        Map<class_1923, List<int[]>> byChunk = new LinkedHashMap<>();
        for (; ploughedColumns < trench.length; ploughedColumns++) {
            int[] c = trench[ploughedColumns];
            if (plan.along(c[0] + 0.5, c[1] + 0.5) > reach) break;
            int floor = trenchFloor(c[0], c[1], minY);
            int top = level.method_8624(class_2902.class_2903.field_13202, c[0], c[1]) - 1;
            if (floor != Integer.MIN_VALUE && floor < top)
                byChunk.computeIfAbsent(new class_1923(c[0] >> 4, c[1] >> 4), k -> new ArrayList<>())
                        .add(new int[] {c[0], c[1], floor + 1, top});
        }
        byChunk.forEach((chunk, columns) -> {
            int low = columns.stream().mapToInt(c -> c[2]).min().getAsInt();
            int high = columns.stream().mapToInt(c -> c[3]).max().getAsInt();
            Excavation.Sink sink = StarBridge.sink(level, chunk, low, high, Integer.MAX_VALUE);
            sink.prepare();
            class_2338.class_2339 at = new class_2338.class_2339();
            for (int[] c : columns)
                for (int y = c[2]; y <= c[3]; y++)
                    if (!Protected.is(level.method_8320(at.method_10103(c[0], y, c[1])))) sink.put(c[0], y, c[1], class_2246.field_10124.method_9564());
            sink.apply();
            sink.release();
        });
        if (!byChunk.isEmpty()) StarBridge.relight(level, new ArrayList<>(byChunk.keySet()));
    }

    /** What stands in the trench at the head is hit and thrown aside. */
    private void plough(class_243 head, @Nullable class_3222 caster) {
        double reach = plan.trenchWidth() * 1.5;
        class_238 box = new class_238(head.field_1352 - reach, head.field_1351 - 8, head.field_1350 - reach,
                head.field_1352 + reach, head.field_1351 + 24, head.field_1350 + reach);
        for (class_1297 e : level.method_8333(null, box, class_1297::method_5805)) {
            if (Math.hypot(e.method_23317() - head.field_1352, e.method_23321() - head.field_1350) > reach
                    || !struck.add(e.method_5667())) continue;
            knock(e, head, 0.8, caster);
            if (e instanceof class_1309 living && !immune(living, caster))
                StarBridge.hit(level, living, caster, tuning.cap(30F));
        }
    }

    private void impact(@Nullable class_3222 caster) {
        impacted = true;
        blast(level, target, plan.params.craterRadius(), plan.params.blast(), caster, tuning, struck);
        double radius = plan.params.craterRadius();
        crater = StarBridge.excavate(level, target, radius + 3.0, craterFloor(level, target, radius, plan.params.craterDepth()), (x, y, z, below) -> {
            float n = plan.noise(x, y, z);
            return n < 0.15f ? class_2246.field_10092.method_9564() : n < 0.4f ? class_2246.field_10540.method_9564() : null;
        }, spared, "SA-01 Halley crater", HalleyConfig.chunksPerTick(), null);
    }

    /**
     * The trench's floor: deeper towards the crater, round across; the crater's columns are the
     * crater's, and columns the host spares and the caster's own stay.
     */
    private int trenchFloor(int x, int z, int minY) {
        double along = plan.along(x + 0.5, z + 0.5), length = plan.params.trenchLength();
        double across = plan.across(x + 0.5, z + 0.5) / plan.trenchWidth();
        if (StarBridge.spares(level, x, z)
                || x == spared.method_10263() && z == spared.method_10260()
                || Math.hypot(x + 0.5 - target.field_1352, z + 0.5 - target.field_1350) < plan.params.craterRadius() + 3.0)
            return Integer.MIN_VALUE;
        return floor(level, x, z, minY, plan.params.craterDepth() * (0.2 + 0.4 * along / length) * (1 - across * across));
    }

    /** A bowl's floor: {@code depth} under the ground at the centre, rising to nothing at {@code radius}. */
    static Excavation.Floor craterFloor(class_3218 level, class_243 centre, double radius, double depth) {
        int minY = level.method_31607();
        return (x, z) -> {
            double r = Math.hypot(x + 0.5 - centre.field_1352, z + 0.5 - centre.field_1350) / radius;
            return floor(level, x, z, minY, depth * (1.0 - r * r));
        };
    }

    /** The floor {@code depth} under a loaded column's ground, or none for a shallow or empty one. */
    static int floor(class_3218 level, int x, int z, int minY, double depth) {
        if (depth < 0.5 || !level.method_8393(x >> 4, z >> 4)) return Integer.MIN_VALUE;
        int ground = ProximaStrike.groundAt(level, x, z);
        return ground <= minY + 1 ? Integer.MIN_VALUE : Math.max(minY + 1, ground - (int) Math.round(depth));
    }

    /**
     * Inside the crater living things are erased and the rest removed (players, ridden and
     * protected things aside); from there out to the reach everything is hit and thrown, less
     * towards the edge.
     */
    static void blast(class_3218 level, class_243 centre, double crater, double reach, @Nullable class_3222 caster,
                      CastTuning tuning, Set<UUID> struck) {
        class_238 box = new class_238(centre.field_1352 - reach, centre.field_1351 - 32, centre.field_1350 - reach,
                centre.field_1352 + reach, centre.field_1351 + 128, centre.field_1350 + reach);
        for (class_1297 e : level.method_8333(null, box, class_1297::method_5805)) {
            double d = Math.hypot(e.method_23317() - centre.field_1352, e.method_23321() - centre.field_1350);
            if (d > reach) continue;
            if (d < crater) {
                if (e instanceof class_1309 living) {
                    if (!immune(living, caster)) StarBridge.erase(level, living, caster);
                } else if (!(e instanceof class_1657) && e.method_5685().isEmpty() && Protected.removable(e)) {
                    e.method_31472();
                }
                continue;
            }
            double k = 1.0 - (d - crater) / Math.max(1.0, reach - crater);
            knock(e, centre, 0.4 + 1.6 * k, caster);
            if (e instanceof class_1309 living && !immune(living, caster) && struck.add(e.method_5667()))
                StarBridge.hit(level, living, caster, tuning.cap((float) (4.0 + 36.0 * k)));
        }
    }

    /** Throws it away from {@code from} and up; the caster, creative and spectator players stay. */
    static void knock(class_1297 e, class_243 from, double push, @Nullable class_3222 caster) {
        if (e == caster || (e instanceof class_1657 p && (p.method_7337() || p.method_7325()))) return;
        class_243 away = new class_243(e.method_23317() - from.field_1352, 0.0, e.method_23321() - from.field_1350);
        away = away.method_1027() < 1.0e-6 ? new class_243(1.0, 0.0, 0.0) : away.method_1029();
        double scale = e instanceof class_1657 ? 0.5 : 1.0;
        e.method_18799(e.method_18798().method_1019(away.method_1021(push * scale)).method_1031(0.0, 0.3 + 0.3 * push * scale, 0.0));
        e.field_6037 = true;
    }

    /** Creative and spectator players, and whatever the host says the caster's strikes spare. */
    static boolean immune(class_1309 living, @Nullable class_3222 caster) {
        if (living instanceof class_1657 p && (p.method_7337() || p.method_7325())) return true;
        return caster != null && !StarBridge.affects(living, caster);
    }
}
