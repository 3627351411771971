package dev.ss05.halley.client.render;

import java.util.function.Supplier;

import net.minecraft.class_243;

/** Where the film's camera will be this frame, when a film hands it over before the renderer moves. */
public final class FilmEye {
    /** The film's eye for this frame, or null (the supplier may also answer null). */
    public static volatile Supplier<class_243> next;

    private FilmEye() {}

    /** The film's eye when one is set, else {@code fallback}. */
    public static class_243 or(class_243 fallback) {
        Supplier<class_243> eye = next;
        class_243 at = eye == null ? null : eye.get();
        return at == null ? fallback : at;
    }
}
