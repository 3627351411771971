package dev.ss05.halley;

import net.minecraft.class_243;

/**
 * The sizes of one Luna strike: the moon's radius, its crater, how far the blast reaches (in crater
 * radii), the horizontal lean of its fall ({@code offset}: where it comes from, seen from the
 * target; zero falls straight down) and whether it runs in epic mode.
 */
public record MoonParams(double craterRadius, double craterDepth, double moonRadius, double blastReach,
                         double leanX, double leanZ, boolean epic) {

    public static MoonParams of(MoonConfig.Tuning tuning, int groundY, class_243 offset, float power) {
        double scale = Math.max(0.1, power);
        double crater = tuning.craterRadius() * scale;
        double depth = Math.max(1.0, Math.min(crater * 0.4, groundY - HalleyParams.FLOOR));
        return new MoonParams(crater, depth, tuning.moonRadius() * scale, tuning.blastReach(),
                offset.field_1352, offset.field_1350, false);
    }

    public MoonParams epic(boolean on) {
        return new MoonParams(craterRadius, craterDepth, moonRadius, blastReach, leanX, leanZ, on);
    }

    /** Blocks out to which the blast knocks and hurts. */
    public double blast() { return craterRadius * blastReach; }

    public int[] encode() {
        return new int[] {HalleyParams.cents(craterRadius), HalleyParams.cents(craterDepth), HalleyParams.cents(moonRadius),
                HalleyParams.cents(blastReach), HalleyParams.cents(leanX), HalleyParams.cents(leanZ), epic ? 1 : 0};
    }

    public static MoonParams decode(int[] data) {
        return new MoonParams(data[0] / 100.0, data[1] / 100.0, data[2] / 100.0, data[3] / 100.0,
                data[4] / 100.0, data[5] / 100.0, data[6] != 0);
    }
}
