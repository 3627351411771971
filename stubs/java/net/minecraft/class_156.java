// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Util. */
public final class class_156 {
    /**
     * Here there are at most four threads, while Minecraft uses a larger fork-join pool.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(
            Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors() - 1)), r -> {
                Thread t = new Thread(r, "Worker-Main");
                t.setDaemon(true);
                return t;
            });

    private class_156() {}

    public static long method_658() { return System.nanoTime() / 1_000_000L; }
    public static ExecutorService method_18349() { return WORKERS; }
}
