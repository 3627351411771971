package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.compat.v1_6_1.client.StarClientBridge;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Right after the game draws its HUD: {@link StarClientBridge#hudRescue} draws the films' overlays
 * when another mod cut the HUD short, so they weren't drawn in it.
 */
@Mixin(class_757.class)
abstract class HudRescueMixin {

    @Inject(method = "method_3192(FJZ)V", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;F)V", shift = At.Shift.AFTER))
    private void ss05halley$hudRescue(float tickDelta, long frameStartNanos, boolean renderLevel, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        StarClientBridge.hudRescue(new class_332(client, client.method_22940().method_23000()), tickDelta);
    }
}
