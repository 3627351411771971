package dev.ss05.halley.world;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.EpicMode;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.MoonConfig;
import dev.ss05.halley.MoonParams;
import dev.ss05.halley.MoonPlan;
import dev.ss05.halley.compat.StarBridge;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/** A Luna cast: refused while the caster's moon still falls, else aimed and started. */
public final class MoonCasting {
    private MoonCasting() {}

    public static boolean cast(class_3222 player, CastTuning tuning) {
        if (StarBridge.alreadyFlying(true, player)) {
            StarBridge.deny(player, "Your moon is still falling");
            return false;
        }
        class_243 target = StarBridge.aimGround(player, HalleyConfig.tuning().reach(), HalleyCasting.FALLBACK);
        // The moon comes down from beyond the target, leaning towards the caster, so it is seen falling.
        class_243 ahead = new class_243(target.field_1352 - player.method_23317(), 0.0, target.field_1350 - player.method_23321());
        class_243 lean = ahead.method_1027() < 1.0 ? class_243.field_1353 : ahead.method_1029().method_1021(0.6);
        boolean epic = EpicMode.on(player);
        MoonParams params = MoonParams.of(MoonConfig.tuning(), class_3532.method_15357(target.field_1351), lean, tuning.power())
                .epic(epic);
        HalleyCasting.evacuate(player, target, params.blast(), MoonPlan.contactClock(epic), tuning);
        StarBridge.startMoon(player, target, player.method_51469().method_8409().method_43055(), params, tuning);
        return true;
    }
}
