package dev.ss05.halley.compat.mixin;

import cyou.rimuru.shootingstardemo.lii11i1li;

import dev.ss05.halley.compat.v1_6_1.StrikeAim;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The Shooting Star's aim gives {@link StrikeAim}'s point while one is set, so the host's own weapons a
 * Stellar Convergence fires land on their spots too.
 */
@Mixin(value = lii11i1li.class, remap = false)
abstract class StrikeAimMixin {

    @Inject(method = "liiillli1l", at = @At("HEAD"), cancellable = true)
    private static void ss05halley$strikeAim(class_3222 player, double reach, double fallback,
            CallbackInfoReturnable<class_243> cir) {
        class_243 aim = StrikeAim.get();
        if (aim != null) cir.setReturnValue(aim);
    }
}
