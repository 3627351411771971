/*
 * Stores the client's settings in one Properties table, which load() fills from a UTF-8 file under
 * the Fabric config directory and which every setter writes back whole. Getters keep no cache:
 * each reads the table through flag() or mode(), and those return the given default when a key is
 * absent. mode() also returns the default when the stored name matches no constant. Setters go
 * through put(), which stores the value's string form and saves at once. Until load() has read a
 * file, every getter returns its default.
 */
package dev.ss05.halley.client;

import dev.ss05.halley.HalleyAddon;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * This client's own settings (the Additions panel and the convergence plate), kept in
 * {@code <config>/shooting_star_addition/client.properties}: loaded at start, saved on each change.
 */
public final class HalleyClientConfig {
    /** Impact frames: FULL → SOFT → OFF → FULL; {@code strength} scales them. */
    public enum ImpactFrames {
        /**
         * Callers multiply strength into an effect's impact strength and skip the frames when the
         * product is 0, so OFF turns them off.
         */
        FULL(1F), SOFT(0.5F), OFF(0F);

        public final float strength;

        ImpactFrames(float strength) { this.strength = strength; }

        /**
         * The modulus wraps the cycle: OFF has ordinal 2, so (2 + 1) % 3 = 0 gives FULL.
         */
        public ImpactFrames next() { return values()[(ordinal() + 1) % values().length]; }
    }

    /** Whether the sky is drawn the shader-pack way: AUTO follows the mods loaded. */
    public enum PackMode { AUTO, ON, OFF }

    /** The remote's screen shake while Stellar Convergence runs. */
    public enum ConvergenceShake {
        FULL, CAPPED, OFF;

        public ConvergenceShake next() { return values()[(ordinal() + 1) % values().length]; }
    }

    /** How the convergence's film shows the weapons: one after another, or all at once. */
    public enum ConvergenceFilm {
        MONTAGE, SPLIT;

        /**
         * With two constants this toggles: MONTAGE gives SPLIT and SPLIT gives MONTAGE.
         */
        public ConvergenceFilm next() { return values()[(ordinal() + 1) % values().length]; }
    }

    /** Every value, as saved; a missing key reads as its default. */
    private static final Properties VALUES = new Properties();

    private HalleyClientConfig() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("shooting_star_addition").resolve("client.properties");
    }

    public static void load() {
        Path file = file();
        // A missing file leaves the table untouched, so every getter keeps its default.
        if (!Files.isRegularFile(file)) return;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // The table is cleared only once the file has opened, so keys dropped from the file
            // don't linger from an earlier load; keys read before a failure stay.
            VALUES.clear();
            VALUES.load(in);
        } catch (IOException | IllegalArgumentException e) {
            HalleyAddon.LOG.warn("Couldn't read {}; the defaults are used: {}", file, e.toString());
        }
    }

    private static void save() {
        Path file = file();
        try {
            // Creates the folder on the first save, because the writer can't create a missing
            // parent directory.
            Files.createDirectories(file.getParent());
            // The writer truncates the file, so each save writes the entire table, not only the
            // key that changed.
            try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                VALUES.store(out, "The Shooting Star Addition: this client's settings");
            }
        } catch (IOException e) {
            // A failed save is only logged; the new value still holds in memory for this session.
            HalleyAddon.LOG.warn("Couldn't save {}: {}", file, e.toString());
        }
    }

    private static void put(String key, Object value) {
        // String.valueOf gives "true" or "false" for booleans, which flag() parses back; the enum
        // setters pass name(), which mode() matches.
        VALUES.setProperty(key, String.valueOf(value));
        save();
    }

    private static boolean flag(String key, boolean fallback) {
        String value = VALUES.getProperty(key);
        // parseBoolean is true only for "true" in any letter case, so other stored text such as
        // "yes" reads as false, not as the fallback.
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }

    private static <E extends Enum<E>> E mode(String key, E fallback) {
        String value = VALUES.getProperty(key);
        try {
            // getDeclaringClass gives the enum type even for constants with bodies; the text is
            // trimmed and upper-cased in the root locale, so " soft" matches SOFT.
            return value == null ? fallback : Enum.valueOf(fallback.getDeclaringClass(), value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            // A stored name that matches no constant reads as the default instead of throwing.
            return fallback;
        }
    }

    // ----- the general card

    public static boolean lunaMusic() { return flag("music", true); }
    public static void setLunaMusic(boolean on) { put("music", on); }

    public static boolean stackMusic() { return flag("stackMusic", false); }
    public static void setStackMusic(boolean on) { put("stackMusic", on); }

    public static boolean imperial() { return flag("imperial", false); }
    public static void setImperial(boolean on) { put("imperial", on); }

    public static boolean titleCards() { return flag("titleCards", true); }
    public static void setTitleCards(boolean on) { put("titleCards", on); }

    public static boolean closeMenuOnPick() { return flag("closeMenuOnPick", false); }
    public static void setCloseMenuOnPick(boolean on) { put("closeMenuOnPick", on); }

    public static boolean noCooldown() { return flag("noCooldown", false); }
    public static void setNoCooldown(boolean on) { put("noCooldown", on); }

    /**
     * No method here writes this key, so only an edited file can turn it off.
     */
    public static boolean menuPlates() { return flag("menuPlates", true); }

    public static boolean platesFolded() { return flag("platesFolded", false); }
    public static void setPlatesFolded(boolean on) { put("platesFolded", on); }

    public static boolean lessUsedOpen() { return flag("lessUsedOpen", false); }
    public static void setLessUsedOpen(boolean on) { put("lessUsedOpen", on); }

    public static PackMode shaderPacks() { return mode("shaderPacks", PackMode.AUTO); }
    public static void setShaderPacks(PackMode mode) { put("shaderPacks", mode.name()); }

    /** Evacuation lift: true lifts the caster up, false moves them to the blast's edge. */
    public static boolean evacLift() { return flag("evacLift", true); }
    public static void setEvacLift(boolean on) { put("evacLift", on); }

    public static ImpactFrames impactFrames() { return mode("impactFrames", ImpactFrames.FULL); }
    public static void setImpactFrames(ImpactFrames mode) { put("impactFrames", mode.name()); }

    // ----- Halley's card

    public static boolean sky() { return flag("sky", true); }
    public static void setSky(boolean on) { put("sky", on); }

    public static boolean darkenLand() { return flag("darkenLand", true); }
    public static void setDarkenLand(boolean on) { put("darkenLand", on); }

    public static boolean extraEffects() { return flag("extraEffects", true); }
    public static void setExtraEffects(boolean on) { put("extraEffects", on); }

    public static boolean worldFlashes() { return flag("worldFlashes", true); }
    public static void setWorldFlashes(boolean on) { put("worldFlashes", on); }

    public static boolean cometMarker() { return flag("cometMarker", true); }
    public static void setCometMarker(boolean on) { put("cometMarker", on); }

    // ----- Luna's card

    public static boolean epicMode() { return flag("epicMode", false); }
    public static void setEpicMode(boolean on) { put("epicMode", on); }

    public static boolean keepMoon() { return flag("keepMoon", false); }
    public static void setKeepMoon(boolean on) { put("keepMoon", on); }

    // ----- the convergence plate

    /** The ticked weapons' skill ids, in ticking order. */
    public static List<String> convergence() {
        // The default empty string splits into a single blank piece, which is skipped, so no saved
        // key gives an empty list.
        String value = VALUES.getProperty("convergence", "");
        List<String> ids = new ArrayList<>();
        // Blank pieces from doubled or trailing commas are dropped, so "a,,b," yields [a, b].
        for (String id : value.split(",")) if (!id.isBlank()) ids.add(id.trim());
        return ids;
    }
    /**
     * Ids are joined exactly as given, so an id containing a comma would come back as two ids.
     */
    public static void setConvergence(List<String> ids) { put("convergence", String.join(",", ids)); }

    public static boolean convergenceRing() { return flag("convergenceRing", false); }
    public static void setConvergenceRing(boolean on) { put("convergenceRing", on); }

    public static ConvergenceShake convergenceShake() { return mode("convergenceShake", ConvergenceShake.CAPPED); }
    public static void setConvergenceShake(ConvergenceShake mode) { put("convergenceShake", mode.name()); }

    public static ConvergenceFilm convergenceFilm() { return mode("convergenceFilm", ConvergenceFilm.MONTAGE); }
    public static void setConvergenceFilm(ConvergenceFilm mode) { put("convergenceFilm", mode.name()); }
}
