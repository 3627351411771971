package dev.ss05.halley;

import net.minecraft.class_243;

/**
 * The shape of one flare in space and time, the same on the server and the client (built from the
 * same target, seed and params). The CME front comes down along {@link #frontDirection()} and
 * reaches the target at tick 510, where the wave starts and spreads to the scorch radius in 40 ticks.
 */
public final class ProximaPlan {
    /** The tick the front arrives and the wave starts. */
    public static final int IMPACT = 510;
    /** The front's speed in blocks a tick: it is 2976 blocks out at tick 386. */
    private static final double FRONT_SPEED = 24.0;
    /** The radius of the front's spherical cap. */
    private static final double CAP = 2600.0;

    public final class_243 target;
    public final long seed;
    public final ProximaParams params;
    private final class_243 direction;
    private final double[] phases = new double[3];

    public ProximaPlan(class_243 target, long seed, ProximaParams params) {
        this.target = target;
        this.seed = seed;
        this.params = params;
        // From the seed: the compass heading, and a downward slant of 35 to 65 degrees.
        double yaw = unit(1) * Math.PI * 2.0;
        double pitch = Math.toRadians(35.0 + 30.0 * unit(2));
        direction = new class_243(Math.cos(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch));
        for (int i = 0; i < phases.length; i++) phases[i] = unit(3 + i) * Math.PI * 2.0;
    }

    /** Horizontal distance from the target. */
    public double horizontal(double x, double z) {
        return Math.hypot(x - target.field_1352, z - target.field_1350);
    }

    /** How far out the wave is at tick t: 0 until the impact, then out to {@link #waveReach()} in 40 ticks. */
    public double waveRadius(double t) {
        if (t <= IMPACT) return 0.0;
        double k = Math.min(1.0, (t - IMPACT) / 40.0);
        return waveReach() * (1.0 - (1.0 - k) * (1.0 - k));
    }

    public double waveReach() {
        return params.scorchRadius();
    }

    /** The unit vector the front travels along (downward). */
    public class_243 frontDirection() {
        return direction;
    }

    /** From the front's nose to the target at tick t: 0 from the impact on. */
    public double frontDistance(double t) {
        return Math.max(0.0, (IMPACT - t) * FRONT_SPEED);
    }

    /** The centre of the front's spherical cap. */
    public class_243 frontCentre(double t) {
        return target.method_1020(direction.method_1021(frontDistance(t) + CAP));
    }

    /** The bowl's ragged radius in the direction of (x, z). */
    public double edge(double x, double z) {
        double a = Math.atan2(z - target.field_1350, x - target.field_1352);
        return params.bowlRadius() * (1.0 + 0.08 * Math.sin(3 * a + phases[0]) + 0.05 * Math.sin(5 * a + phases[1])
                + 0.03 * Math.sin(11 * a + phases[2]));
    }

    /** The bowl's depth in blocks at r / edge: half the bowl radius at the centre, 0 at the rim. */
    public double bowlDepth(double r) {
        return r >= 1.0 ? 0.0 : params.bowlRadius() * 0.5 * (1.0 - r * r);
    }

    /** Deterministic noise in [0, 1). */
    public float noise(int x, int y, int z) {
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        return (mix(h) >>> 40) / (float) (1 << 24);
    }

    private double unit(int salt) {
        return (mix(seed + salt * 0x9E3779B97F4A7C15L) >>> 11) * 0x1.0p-53;
    }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
