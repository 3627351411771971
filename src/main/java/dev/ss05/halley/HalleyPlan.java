package dev.ss05.halley;

import net.minecraft.class_243;

/**
 * Where Halley's comet is at each tick. It comes down along the caster's yaw, touches down at
 * {@link #TOUCHDOWN} at the trench's start, ploughs the trench slowing evenly and comes to rest
 * in the crater at the target at {@link #impact}. Server and client build the same plan.
 */
public final class HalleyPlan {
    public static final int TOUCHDOWN = 300;
    /** Blocks per tick the comet flies before touchdown, along and down. */
    private static final double ALONG = 10.0, DOWN = 4.0;
    /** Ticks the crater smokes after the impact. */
    private static final int AFTER = 200;

    public final class_243 target;
    public final long seed;
    public final HalleyParams params;
    /** Unit horizontal vector the comet travels along. */
    public final class_243 dir;
    /** Where the trench starts. */
    public final class_243 start;
    public final int impact;
    public final int duration;

    public HalleyPlan(class_243 target, float yaw, long seed, HalleyParams params) {
        this.target = target;
        this.seed = seed;
        this.params = params;
        double a = Math.toRadians(yaw);
        dir = new class_243(-Math.sin(a), 0.0, Math.cos(a));
        start = target.method_1019(dir.method_1021(-params.trenchLength()));
        impact = TOUCHDOWN + ploughTicks(params.trenchLength(), params.scale());
        duration = impact + AFTER;
    }

    /**
     * Ticks to plough a trench: entering at 10 blocks a tick times the scale and slowing evenly
     * to rest, it takes twice the length over that speed (300 blocks at scale 1 take 60).
     */
    public static int ploughTicks(double length, double scale) {
        return Math.max(1, (int) Math.ceil(2.0 * length / (10.0 * Math.max(0.1, scale))));
    }

    /** The comet's head at tick t. */
    public class_243 comet(double t) {
        if (t < TOUCHDOWN) {
            double left = TOUCHDOWN - t;
            return start.method_1019(dir.method_1021(-ALONG * left)).method_1031(0.0, DOWN * left, 0.0);
        }
        return start.method_1019(dir.method_1021(ploughed(t)));
    }

    /** Blocks of trench ploughed by tick t. */
    public double ploughed(double t) {
        double k = Math.min(1.0, Math.max(0.0, (t - TOUCHDOWN) / (impact - TOUCHDOWN)));
        return params.trenchLength() * (1.0 - (1.0 - k) * (1.0 - k));
    }

    /** Distance along the trench and across it for a column (along 0 at the start). */
    public double along(double x, double z) {
        return (x - start.field_1352) * dir.field_1352 + (z - start.field_1350) * dir.field_1350;
    }

    public double across(double x, double z) {
        return Math.abs((x - start.field_1352) * dir.field_1350 - (z - start.field_1350) * dir.field_1352);
    }

    /** Half the trench's width. */
    public double trenchWidth() { return params.craterRadius() * 0.35; }

    /** A repeatable value in [0, 1) for a block, from the seed. */
    public float noise(int x, int y, int z) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (y * 0xC2B2AE3D27D4EB4FL) ^ (z * 0x165667B19E3779F9L);
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        return (float) ((h >>> 40) / (double) (1L << 24));
    }
}
