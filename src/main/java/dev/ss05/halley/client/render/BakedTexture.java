package dev.ss05.halley.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

import net.minecraft.class_1044;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_6367;

import org.lwjgl.opengl.GL11;

/**
 * A texture the client draws itself into an offscreen target.
 *
 * The target is registered with the texture manager under {@link #location()}, so
 * anything that reads that id shows what was last drawn into it. Drawing again
 * reuses the same target.
 */
public final class BakedTexture {
    private final class_2960 location;
    private final int width;
    private final int height;
    private @Nullable class_6367 target;

    public BakedTexture(class_2960 location, int width, int height) {
        this.location = location;
        this.width = width;
        this.height = height;
    }

    public class_2960 location() {
        return location;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * Start drawing into the texture: the target is created on first use, optionally
     * cleared, and bound. Call {@link #end()} when you are done.
     */
    public class_276 begin(boolean clear) {
        // Targets are created, cleared and bound here, so this must run on the render thread.
        RenderSystem.assertOnRenderThread();
        var t = target;
        var fresh = t == null;
        if (fresh) {
            // The size is fixed at construction, and this target is created once and reused by
            // every later call.
            t = new class_6367(width, height, false, class_310.field_1703);
            t.method_1232(GL11.GL_LINEAR);
            t.method_1236(0f, 0f, 0f, 0f);
            // Stored before registering, so ready() is true from here on.
            target = t;
            // register the target with the texture manager under our location
            class_310.method_1551().method_1531().method_4616(location, new View(t));
        }
        // A fresh target is always cleared.
        if (clear || fresh) t.method_1230(class_310.field_1703);
        t.method_1235(true);
        return t;
    }

    /** Bind the main render target again. */
    public void end() {
        // This binds the main target, not whatever was bound before begin.
        class_310.method_1551().method_1522().method_1235(true);
    }

    /**
     * False until the first begin().
     */
    public boolean ready() {
        return target != null;
    }

    /**
     * Exposes the target's colour texture to the texture manager.
     */
    private static final class View extends class_1044 {
        private final class_276 target;

        View(class_276 target) {
            this.target = target;
        }

        @Override
        public int method_4624() {
            // Read on every call, so users of the id always get this target's current colour
            // texture.
            return target.method_30277();
        }

        // Always linear filtering without mipmaps, whatever the caller asks for.
        @Override
        public void method_4527(boolean blur, boolean mipmap) {
            super.method_4527(true, false);
        }

        /**
         * Nothing to load: the contents come only from drawing in begin().
         */
        public void method_4625(class_3300 manager) {
        }

        public void method_4528() {
        }
    }
}
