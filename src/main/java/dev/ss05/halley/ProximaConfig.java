package dev.ss05.halley;

/** Proxima's server settings ({@code proxima.*} keys of the server file, see {@link HalleyConfig}). */
public final class ProximaConfig {
    private ProximaConfig() {}

    /**
     * carveTerrain: the bowl and the changed land; flaresBurnPlants: flares without a CME burn plants;
     * radiationDamage: a zone's dose each second at its centre; solarResidue: residue at the bowl's
     * floor; playerKnockback, mobKnockback: the wave's throw; shelterBlocks: solid blocks overhead that
     * shelter from the flash and the wave.
     */
    public record Tuning(boolean carveTerrain, boolean flaresBurnPlants, double radiationDamage,
                         boolean solarResidue, double playerKnockback, double mobKnockback, int shelterBlocks) {}

    public static Tuning tuning() {
        return new Tuning(HalleyConfig.flag("proxima.carveTerrain", true),
                HalleyConfig.flag("proxima.flaresBurnPlants", true),
                HalleyConfig.number("proxima.radiationDamage", 2.0),
                HalleyConfig.flag("proxima.solarResidue", true),
                HalleyConfig.number("proxima.playerKnockback", 0.6),
                HalleyConfig.number("proxima.mobKnockback", 1.0),
                (int) HalleyConfig.number("proxima.shelterBlocks", 3));
    }
}
