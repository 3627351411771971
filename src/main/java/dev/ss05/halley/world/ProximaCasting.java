/*
 * Starts a Proxima strike for a player unless one of theirs is still running; in that case the
 * player is told why and the call returns false, otherwise it aims at the ground within reach and
 * returns true.
 */
package dev.ss05.halley.world;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.compat.StarBridge;

import net.minecraft.class_243;
import net.minecraft.class_3222;

/** A player's Proxima cast: one at a time per player, on the aimed ground. */
public final class ProximaCasting {
    private ProximaCasting() {}

    public static boolean cast(class_3222 player, CastTuning tuning) {
        if (StarBridge.proximaRunning(player)) {
            StarBridge.deny(player, "Proxima is still burning from your last cast");
            return false;
        }
        class_243 target = StarBridge.aimGround(player, HalleyConfig.tuning().reach(), HalleyCasting.FALLBACK);
        // A random long from the player's world seeds the strike.
        StarBridge.startProxima(player, target, player.method_51469().method_8409().method_43055(),
                ProximaParams.of(tuning.power()), tuning);
        return true;
    }
}
