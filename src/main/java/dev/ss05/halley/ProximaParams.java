package dev.ss05.halley;

/**
 * The sizes of one Proxima flare. A cast is a CME that burns: at power 1 a bowl of 12 blocks, ground
 * charred to 30, scorched to 60, and a radiation zone for five minutes; the radii grow with power. A
 * natural flare ({@link #natural()}) only burns, has no CME and starts later (tick 120). Travels to
 * clients in {@code StrikeFx.targets} through {@link #encode()}.
 *
 * @param radiationTicks the zone's life: 0 none, -1 permanent
 */
public record ProximaParams(boolean cme, boolean burns, boolean natural, int startTick, double bowlRadius,
                            double charRadius, double scorchRadius, int radiationTicks) {

    public static ProximaParams of(float power) {
        double scale = Math.max(0.1, power);
        return new ProximaParams(true, true, false, 0, 12.0 * scale, 30.0 * scale, 60.0 * scale, 6000);
    }

    /** A flare Proxima sends on its own: burns, no CME, no zone. */
    public static ProximaParams flare() {
        ProximaParams p = of(1.0F);
        return new ProximaParams(false, true, true, 120, p.bowlRadius, p.charRadius, p.scorchRadius, 0);
    }

    public int[] encode() {
        return new int[] {(cme ? 1 : 0) | (burns ? 2 : 0) | (natural ? 4 : 0), startTick,
                HalleyParams.cents(bowlRadius), HalleyParams.cents(charRadius), HalleyParams.cents(scorchRadius),
                radiationTicks};
    }

    public static ProximaParams decode(int[] data) {
        return new ProximaParams((data[0] & 1) != 0, (data[0] & 2) != 0, (data[0] & 4) != 0, data[1],
                data[2] / 100.0, data[3] / 100.0, data[4] / 100.0, data[5]);
    }
}
