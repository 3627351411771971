package dev.ss05.halley;

import dev.ss05.halley.net.ChoicePayload;

import net.minecraft.class_3222;

/** Luna's epic mode, as the player chose it. */
public final class EpicMode {
    private EpicMode() {}

    public static boolean on(class_3222 player) {
        return ChoicePayload.of(player).epicMode();
    }
}
