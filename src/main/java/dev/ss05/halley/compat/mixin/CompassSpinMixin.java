/*
 * Hooks the compass needle's angle calculation so that, while ProximaFx reports a spin for the
 * compass's seed, that spin is returned in place of the game's own angle.
 */
package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.proxima.ProximaFx;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_638;
import net.minecraft.class_7391;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Compass needles spin while a CME front passes near the camera ({@link ProximaFx#compassSpin}). */
@Mixin(class_7391.class)
abstract class CompassSpinMixin {

    /**
     * At HEAD and cancellable, so setting a return value skips the game's angle computation.
     */
    @Inject(method = "unclampedCall", at = @At("HEAD"), cancellable = true)
    private void ss05halley$compassSpin(class_1799 stack, class_638 world, class_1309 entity, int seed,
            CallbackInfoReturnable<Float> cir) {
        float spin = ProximaFx.compassSpin(seed);
        // Any negative value lets the game compute the angle as usual.
        if (spin >= 0) cir.setReturnValue(spin);
    }
}
