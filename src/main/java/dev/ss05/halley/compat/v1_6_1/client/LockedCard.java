package dev.ss05.halley.compat.v1_6_1.client;

import dev.ss05.halley.client.AdditionPanel;
import dev.ss05.halley.compat.v1_6_1.LockedSkill;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** The card of a skill locked in this build: its title and why it refuses. */
final class LockedCard {
    private static final int HEIGHT = 52;

    private LockedCard() {}

    /** Draws the card at {@code top} and returns its height (0 with nothing to show). */
    static int draw(class_332 g, class_327 font, int top, int width, LockedSkill locked) {
        if (locked == null) return 0;
        AdditionPanel.plate(g, 2, top + 3, width + 2, top + HEIGHT + 3, 0x26000000);
        AdditionPanel.plate(g, 0, top, width, top + HEIGHT, 0xF4000000 | AdditionPanel.PLATE);
        g.method_25294(0, top + 2, 3, top + HEIGHT - 2, 0xFF000000 | locked.color());
        g.method_51439(font, class_2561.method_43470(locked.title()).method_27692(class_124.field_1067),
                11, top + 7, 0xFF000000 | AdditionPanel.INK, false);
        g.method_51439(font, class_2561.method_43471("gui.shooting_star_addition.locked"),
                11, top + 18, 0xFF000000 | AdditionPanel.GREY, false);
        g.method_25294(11, top + 30, width - 10, top + 31, 0xFF000000 | AdditionPanel.RULE);
        g.method_51439(font, class_2561.method_43470(locked.refusal()), 11, top + 36, 0xFF000000 | AdditionPanel.WARN, false);
        return HEIGHT;
    }
}
