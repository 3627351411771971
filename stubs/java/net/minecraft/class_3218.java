// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.server.MinecraftServer;

/**
 * ServerWorld: the stand-in server's overworld, saved under {@code <game dir>/world}: {@code blocks.dat}
 * (each section as a palette of block ids and, when mixed, one palette index a block),
 * {@code level.dat} (the clock), {@code data/<name>.dat} (persistent states).
 *
 * <p>Helpers for the stand-in game (not Minecraft members): {@link #tick()} (clock, then entities),
 * {@link #save()}, {@link #load()}, and {@link class_1937#standInLoadedChunks()}. Blocks are set with
 * {@code method_8652}, entities added with {@code method_8649} (players through
 * {@code class_3324.join}).</p>
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final File directory;
    private final class_3215 chunkManager = new class_3215(this);
    private final class_26 states;

    public class_3218(MinecraftServer server, File directory) {
        super(false, null);
        this.server = server;
        this.directory = directory;
        this.states = new class_26(new File(directory, "data"));
    }

    @Override public MinecraftServer method_8503() { return server; }
    public class_3215 method_14178() { return chunkManager; }
    public class_26 method_17983() { return states; }

    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : standInEntities()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }

    /** getSpawnPos: the top of the column at 0,0. */
    public class_2338 method_43126() { return new class_2338(0, method_8624(class_2902.class_2903.field_13197, 0, 0), 0); }

    /** One server tick: the clock, then every entity. */
    public void tick() {
        tickTime();
        for (class_1297 e : new ArrayList<>(standInEntities())) if (!e.method_31481()) e.method_5773();
    }

    /** Saves the blocks, the clock and the dirty persistent states. */
    public void save() {
        states.method_125();
        try {
            Files.createDirectories(directory.toPath());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(
                    Files.newOutputStream(new File(directory, "blocks.dat").toPath()))))) {
                out.writeLong(method_8510());
                out.writeLong(method_8532());
                for (class_2818 chunk : standInLoadedChunks()) {
                    out.writeInt(chunk.method_12004().field_9181);
                    out.writeInt(chunk.method_12004().field_9180);
                    for (class_2826 section : chunk.method_12006()) section.write(out);
                }
                out.writeInt(Integer.MIN_VALUE);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save the world to " + directory, e);
        }
    }

    /** Loads what {@link #save()} wrote; false when nothing was saved yet. */
    public boolean load() {
        File blocks = new File(directory, "blocks.dat");
        if (!blocks.exists()) return false;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(blocks.toPath()))))) {
            setTime(in.readLong(), in.readLong());
            for (int cx = in.readInt(); cx != Integer.MIN_VALUE; cx = in.readInt()) {
                class_2818 chunk = method_8497(cx, in.readInt());
                for (int s = 0; s < class_2791.HEIGHT >> 4; s++) (chunk == null ? new class_2826() : chunk.method_12006()[s]).read(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load the world from " + directory, e);
        }
        return true;
    }
}
