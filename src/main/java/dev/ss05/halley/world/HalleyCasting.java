package dev.ss05.halley.world;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.HalleyPlan;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.net.ChoicePayload;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/** A Halley cast: refused while the caster's comet still flies, else aimed and started. */
public final class HalleyCasting {
    private HalleyCasting() {}

    /** Where a cast lands when the player aims at nothing: this many blocks ahead. */
    static final double FALLBACK = 260.0;

    public static boolean cast(class_3222 player, CastTuning tuning) {
        if (StarBridge.alreadyFlying(false, player)) {
            StarBridge.deny(player, "Your comet is still on its way");
            return false;
        }
        HalleyConfig.Tuning config = HalleyConfig.tuning();
        class_243 target = StarBridge.aimGround(player, config.reach(), FALLBACK);
        HalleyParams params = HalleyParams.of(config, class_3532.method_15357(target.field_1351), tuning.power());
        evacuate(player, target, params.blast(),
                HalleyPlan.TOUCHDOWN + HalleyPlan.ploughTicks(params.trenchLength(), params.scale()), tuning);
        StarBridge.startHalley(player, target, player.method_51469().method_8409().method_43055(), params, tuning);
        return true;
    }

    /**
     * A caster standing inside the blast is moved out of it, straight up or past its edge as they
     * chose (E), with slow falling until five seconds after the hit (at the cast's speed).
     */
    static void evacuate(class_3222 player, class_243 target, double blast, int hitAt, CastTuning tuning) {
        double away = Math.hypot(player.method_23317() - target.field_1352, player.method_23321() - target.field_1350);
        if (away >= blast) return;
        StarBridge.liftClear(player, target, blast, blast + 16.0,
                (int) Math.ceil(hitAt / Math.max(0.05F, tuning.speed())) + 100, ChoicePayload.of(player).evacLift());
    }
}
