package dev.ss05.halley;

import net.minecraft.class_243;

/**
 * Where Luna's moon is at each tick. The alarm sounds at {@link #ALARM}; the moon falls from far
 * out, ever faster, and touches the ground 16.0 s after the alarm (20.0 s in epic mode), then
 * settles half into its crater. Server and client build the same plan.
 */
public final class MoonPlan {
    public static final int ALARM = 40;
    /** How far out the moon starts, in blocks from its touching point. */
    private static final double START = 24_000.0;
    private static final int AFTER = 200;

    public final class_243 target;
    public final long seed;
    public final MoonParams params;
    /** Unit vector from the target up to where the moon comes from. */
    public final class_243 up;
    public final int contact;
    public final int duration;

    public MoonPlan(class_243 target, long seed, MoonParams params) {
        this.target = target;
        this.seed = seed;
        this.params = params;
        up = new class_243(params.leanX(), 1.0, params.leanZ()).method_1029();
        contact = contactClock(params.epic());
        duration = contact + AFTER;
    }

    /** The tick the moon touches the ground: the alarm plus 320 ticks, or 400 in epic mode. */
    public static int contactClock(boolean epic) {
        return ALARM + (epic ? 400 : 320);
    }

    /** The moon's centre at tick t. */
    public class_243 centre(double t) {
        double r = params.moonRadius();
        if (t < contact) {
            double k = Math.max(0.0, t) / contact;
            return target.method_1019(up.method_1021(r + START * (1.0 - k * k)));
        }
        double sink = Math.min(1.0, (t - contact) / 20.0);
        return target.method_1019(up.method_1021(r * (1.0 - 0.6 * sink * (2.0 - sink))));
    }
}
