// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.erase;

import cyou.rimuru.rimulib.bulwark.Bulwark;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/** Strikes that erase (kill) or hit, with the policy's damage types. */
public final class Erasure {
    private Erasure() {}

    /** Kills the victim with the erase damage type, unless it is spared; with force-kill whatever armour says. */
    public static void strike(ErasePolicy policy, class_3218 level, class_1309 victim, class_3222 attacker) {
        if (spared(level, victim)) return;
        victim.method_5643(source(level, policy.erase, attacker), Float.MAX_VALUE);
        if (policy.forceKill && victim.method_5805()) victim.method_5768();
    }

    /** Damages the victim with the hit damage type, at most the policy's max damage, unless it is spared. */
    public static void hit(ErasePolicy policy, class_3218 level, class_1309 victim, class_3222 attacker, float damage) {
        if (spared(level, victim)) return;
        victim.method_5643(source(level, policy.hit, attacker), Math.min(damage, policy.maxDamage));
    }

    /** Creative and spectator players, and whatever a bulwark shields. */
    private static boolean spared(class_3218 level, class_1309 victim) {
        if (victim instanceof class_1657 player && (player.method_7337() || player.method_7325())) return true;
        return Bulwark.spares(level, victim.method_24515().method_10263(), victim.method_24515().method_10260());
    }

    private static class_1282 source(class_3218 level, class_5321<class_8110> type, class_3222 attacker) {
        return new class_1282(level.method_30349().method_30530(class_7924.field_42534).method_40290(type), attacker, attacker);
    }
}
