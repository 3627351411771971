// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

/**
 * The integrated server: one overworld, its players, its commands and a task queue.
 *
 * <p>Helpers for the stand-in game (not Minecraft members): {@code new MinecraftServer(gameDir)}
 * (creates the overworld and loads {@code <gameDir>/world} when it was saved), {@link #restored()}
 * (whether it was; generate the land only when not), {@link #tick()} (queued tasks, then the world:
 * clock and entities; Fabric's tick events are the game's to fire around it), {@link #save()},
 * and {@link #messages} (where text sent to players and command output goes).</p>
 */
public class MinecraftServer implements Executor {
    /** Receives every message shown to a player (chat, action bar, command feedback and errors). */
    public Consumer<String> messages = System.out::println;

    private final File runDirectory;
    private final class_3218 overworld;
    private final boolean restored;
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    public MinecraftServer(Path gameDir) {
        this.runDirectory = gameDir.toFile();
        this.overworld = new class_3218(this, new File(runDirectory, "world"));
        this.restored = overworld.load();
    }

    public boolean restored() { return restored; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void method_3747(boolean wait) {}

    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public int method_3780() { return ticks; }
    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    /** One server tick. */
    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
    }

    /** Saves the world (blocks, clock, persistent states). */
    public void save() { overworld.save(); }
}
