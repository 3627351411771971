package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.HalleyClient;
import dev.ss05.halley.client.sky.SkyLook;

import net.minecraft.class_243;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The sky the game draws follows the frame's strongest {@link SkyLook} ({@link HalleyClient#look}): its
 * colour is tinted, its stars dimmed by {@code stars}, and it is drawn at its time of day plus
 * {@code timeShift} ({@link LevelRendererAngleMixin} turns the sun, moon and stars the same way). With no look the
 * level's own values stand.
 */
@Mixin(class_638.class)
abstract class ClientLevelSkyMixin {

    @Inject(method = "method_23777", at = @At("TAIL"), cancellable = true)
    private void ss05halley$skyColour(class_243 cameraPos, float tickDelta, CallbackInfoReturnable<class_243> cir) {
        SkyLook look = HalleyClient.look();
        if (look == null) return;
        class_243 sky = cir.getReturnValue();
        float[] tinted = look.tint((float) sky.field_1352, (float) sky.field_1351, (float) sky.field_1350);
        cir.setReturnValue(new class_243(tinted[0], tinted[1], tinted[2]));
    }

    @Inject(method = "method_23787", at = @At("TAIL"), cancellable = true)
    private void ss05halley$starBrightness(float tickDelta, CallbackInfoReturnable<Float> cir) {
        SkyLook look = HalleyClient.look();
        if (look != null && look.stars() > 0) cir.setReturnValue(cir.getReturnValue() * (1F - Math.min(1F, look.stars())));
    }

    // The sky colour and the stars read the sky angle at the wound time of day (the level only inherits
    // method_30274, so its calls are redirected).
    @Redirect(method = {"method_23777", "method_23787"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_30274(F)F"))
    private float ss05halley$skyAngle(class_638 level, float tickDelta) {
        return HalleyClient.skyAngle(level, tickDelta);
    }
}
