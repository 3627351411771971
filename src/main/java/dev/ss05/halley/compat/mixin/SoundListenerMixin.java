package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.FilmView;

import net.minecraft.class_1144;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The sound listener stays where it was while the split screen captures a panel other than the live
 * one ({@link FilmView#holdListener}), so what is heard doesn't jump to that panel's camera.
 */
@Mixin(class_1144.class)
abstract class SoundListenerMixin {

    @Inject(method = "method_4876", at = @At("HEAD"), cancellable = true)
    private void ss05halley$holdListener(class_4184 camera, CallbackInfo ci) {
        if (FilmView.holdListener) ci.cancel();
    }
}
