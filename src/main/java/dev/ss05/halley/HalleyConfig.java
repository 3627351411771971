package dev.ss05.halley;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The server's settings: one file, {@code config/shooting_star_addition/server.properties}, read at
 * start when present (defaults otherwise). Halley's keys have no prefix; Luna's and Proxima's read
 * theirs ({@code luna.*}, {@code proxima.*}) through {@link #get}.
 */
public final class HalleyConfig {
    private HalleyConfig() {}

    /** How far a cast aims (blocks). */
    public record Tuning(double reach) {}

    private static Properties values;

    /** Reads the file again (at start). */
    public static void load() {
        Properties read = new Properties();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("shooting_star_addition/server.properties");
        if (Files.isRegularFile(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                read.load(in);
            } catch (IOException | IllegalArgumentException failed) {
                HalleyAddon.LOG.warn("Couldn't read {}; using the defaults: {}", file, failed.toString());
            }
        }
        values = read;
    }

    /** The value of a key, or the fallback when the file doesn't set it. */
    public static String get(String key, String fallback) {
        if (values == null) load();
        return values.getProperty(key, fallback).trim();
    }

    public static double number(String key, double fallback) {
        try {
            return Double.parseDouble(get(key, Double.toString(fallback)));
        } catch (NumberFormatException bad) {
            return fallback;
        }
    }

    public static boolean flag(String key, boolean fallback) {
        return Boolean.parseBoolean(get(key, Boolean.toString(fallback)));
    }

    public static Tuning tuning() {
        return new Tuning(number("reach", 512.0));
    }

    public static int chunksPerTick() {
        return Math.max(1, (int) number("chunksPerTick", 8));
    }

    /** Whether players may choose to cast without cooldowns. */
    public static boolean allowNoCooldown() {
        return flag("allowNoCooldown", true);
    }

    /** Whether that choice counts in survival too (otherwise creative and spectator only). */
    public static boolean noCooldownSurvival() {
        return flag("noCooldownSurvival", false);
    }
}
