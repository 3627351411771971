package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.HalleyClient;

import net.minecraft.class_638;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** The sky is drawn at its time of day plus the frame's sky look's {@code timeShift} ({@link HalleyClient#skyAngle}). */
@Mixin(class_761.class)
abstract class LevelRendererAngleMixin {

    @Redirect(method = "method_3257", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_30274(F)F"))
    private float ss05halley$skyAngle(class_638 level, float tickDelta) {
        return HalleyClient.skyAngle(level, tickDelta);
    }
}
