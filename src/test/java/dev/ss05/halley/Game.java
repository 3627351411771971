package dev.ss05.halley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_286;
import net.minecraft.client.main.Main;

/**
 * The stand-in game as a test plays it: booted in a fresh folder, driven by console lines, with the
 * log (slf4j-simple writes to {@code System.err}) kept for reading.
 */
public final class Game {
    private Game() {}

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static boolean teed;

    /** Boots the game in a new temporary folder (the mods start once per JVM). */
    public static Path start() {
        try {
            return start(Files.createTempDirectory("game"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Boots (or restarts) the game in this folder. */
    public static Path start(Path folder) {
        if (!teed) {
            teed = true;
            PrintStream err = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                @Override public void write(int b) { LOG.write(b); err.write(b); }
                @Override public void write(byte[] b, int off, int len) { LOG.write(b, off, len); err.write(b, off, len); }
            }, true));
        }
        Main.start(folder);
        return folder;
    }

    /** Plays the lines in order; returns everything they printed. */
    public static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Main.run(line)).append('\n');
        return out.toString();
    }

    /** Saves, leaves and stops the game. */
    public static void stop() {
        Main.stop();
    }

    /** Meshes the renderer draws over these console lines. */
    public static int meshes(String... lines) {
        int before = class_286.drawn;
        run(lines);
        return class_286.drawn - before;
    }

    /** Everything logged so far. */
    public static String log() {
        return LOG.toString(StandardCharsets.UTF_8);
    }
}
