// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import java.util.Locale;

/** GameMode. */
public enum class_1934 {
    field_9215,
    field_9220,
    field_9216,
    field_9219;

    private static final String[] NAMES = {"survival", "creative", "adventure", "spectator"};

    public String method_8381() { return NAMES[ordinal()]; }

    public static class_1934 method_8385(String name) {
        // Case-insensitive here; Minecraft needs the exact lowercase name.
        for (class_1934 mode : values()) if (mode.method_8381().equals(name.toLowerCase(Locale.ROOT))) return mode;
        return field_9215;
    }
}
