package dev.ss05.halley;

/**
 * The sizes of one Halley strike, from the cast's power: at power 1 a crater of 20 blocks, a
 * 300-block trench, a blast reaching 4 crater radii, scale 1. Travels to clients in
 * {@code StrikeFx.targets} through {@link #encode()}.
 */
public record HalleyParams(double craterRadius, double craterDepth, double trenchLength, double blastReach,
                           double scale) {
    /** The lowest floor a crater may reach: just above the overworld's bedrock at -64. */
    static final int FLOOR = -60;

    public static HalleyParams of(HalleyConfig.Tuning tuning, int groundY, float power) {
        double scale = Math.max(0.1, power);
        double crater = 20.0 * scale;
        // The bowl is 0.45 radii deep, kept above the floor: ground 64 allows 124 blocks.
        double depth = Math.max(1.0, Math.min(crater * 0.45, groundY - FLOOR));
        return new HalleyParams(crater, depth, 300.0 * scale, 4.0, scale);
    }

    /** Blocks out to which the blast knocks and hurts: crater 20 and reach 4 give 80. */
    public double blast() { return craterRadius * blastReach; }

    /** Fixed point, hundredths of a block. */
    public int[] encode() {
        return new int[] {cents(craterRadius), cents(craterDepth), cents(trenchLength), cents(blastReach), cents(scale)};
    }

    public static HalleyParams decode(int[] data) {
        return new HalleyParams(data[0] / 100.0, data[1] / 100.0, data[2] / 100.0, data[3] / 100.0, data[4] / 100.0);
    }

    static int cents(double v) { return (int) Math.round(v * 100.0); }
}
