package dev.ss05.halley;

/** Luna's server settings ({@code luna.*} keys of the server file, see {@link HalleyConfig}). */
public final class MoonConfig {
    private MoonConfig() {}

    /** At power 1: the crater's radius, the moon's radius, and the blast's reach in crater radii. */
    public record Tuning(double craterRadius, double moonRadius, double blastReach) {}

    public static Tuning tuning() {
        return new Tuning(HalleyConfig.number("luna.craterRadius", 48.0),
                HalleyConfig.number("luna.moonRadius", 24.0),
                HalleyConfig.number("luna.blastReach", 3.0));
    }
}
