// Stand-in for Minecraft 1.20.1 (intermediary names): MinecraftClient, the client singleton.
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * The stand-in game drives the client through a few plain members:
 * <ul>
 * <li>{@code new class_310(runDir)} makes the client that {@link #method_1551} returns;</li>
 * <li>joining: set {@link #field_1687} (a {@link class_638} over the server world) and {@link #field_1724}
 *     (a {@link class_746} with its {@link class_634}); {@link #method_1562} is then non-null. Leaving: set both null;</li>
 * <li>{@link #method_1574} runs one client tick (the {@code execute} queue, tickable sounds; the game fires
 *     ClientTickEvents around it), {@link #frame} one frame ({@link class_757#method_3192});</li>
 * <li>what was drawn or heard: {@link class_332#TEXT} and {@link class_332#SPANS} (the last frame's text and where it lies), {@code method_1483().played}
 *     (sounds), {@code field_1687.particles} (particles added), {@link class_286#drawn} and {@link class_291#drawn}
 *     (meshes drawn), {@code field_1769.sunDraws/moonDraws} (vanilla sun and moon), {@code method_1531().textures}.</li>
 * </ul>
 */
public class class_310 implements Executor {
    public static final boolean field_1703 = false;
    private static class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757(this);
    public final class_761 field_1769 = new class_761(this);
    public final class_329 field_1705 = new class_329();
    public class_638 field_1687;
    public class_746 field_1724;

    private final class_1144 soundManager = new class_1144();
    private final class_1142 musicTracker = new class_1142();
    private final class_6367 framebuffer = new class_6367(1920, 1080, true, false);
    private final class_1060 textureManager = new class_1060(new class_3300() {});
    private final class_1041 window = new class_1041();
    private final class_4599 bufferBuilders = new class_4599();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private float tickDelta;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Queued; runs at the start of the next client tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** tick: one client tick. */
    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        soundManager.tick();
    }

    /** One frame at this partial tick. */
    public void frame(float tickDelta) {
        this.tickDelta = tickDelta;
        // The listener follows the camera as the last frame left it, then the frame renders.
        soundManager.method_4876(field_1773.method_19418());
        field_1773.method_3192(tickDelta, System.nanoTime(), true);
    }

    public float method_1488() {
        return tickDelta;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1142 method_1538() {
        return musicTracker;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }
}
