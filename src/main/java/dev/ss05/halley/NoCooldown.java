package dev.ss05.halley;

import dev.ss05.halley.compat.v1_6_1.TssLink;
import dev.ss05.halley.net.ChoicePayload;

import net.minecraft.class_3222;

/**
 * The server's no-cooldown rule: a player's choice applies when the server allows it and the player is
 * in creative or spectator, or the server allows survival too. After each cast it covers, and each
 * cast while {@link #forced}, the player's cooldowns are cleared.
 */
public final class NoCooldown {
    private NoCooldown() {}

    private static boolean forced;
    private static boolean command;

    /** Whether a strike command's cast is running. */
    public static boolean commandCast() {
        return command;
    }

    public static void commandCast(boolean on) {
        command = on;
    }

    /** Clears cooldowns after every cast while on (a convergence firing its weapons). */
    public static void forced(boolean on) {
        forced = on;
    }

    private static boolean covers(class_3222 player) {
        return HalleyConfig.allowNoCooldown() && ChoicePayload.of(player).noCooldown()
                && (HalleyConfig.noCooldownSurvival() || player.method_7337() || player.method_7325());
    }

    /** After every cast through the remote (SkillSetCastMixin). */
    public static void afterCast(class_3222 player) {
        if (forced || covers(player)) TssLink.clearCooldowns(player);
    }
}
