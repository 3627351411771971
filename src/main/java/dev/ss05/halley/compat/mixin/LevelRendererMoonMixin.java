package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.luna.MoonFx;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hides the vanilla sun and moon while a {@link MoonFx} effect is active: their built buffers are closed
 * instead of drawn. Each redirect has {@code require = 0}, so a changed sky renderer only loses the hiding.
 */
@Mixin(class_761.class)
abstract class LevelRendererMoonMixin {

    // Second buffer draw in renderSky: the sun.
    @Redirect(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_286;method_43433(Lnet/minecraft/class_287$class_7433;)V", ordinal = 1),
            require = 0)
    private void ss06luna$hideVanillaSun(class_287.class_7433 buffer) {
        // With no active effect the sun is drawn exactly as vanilla would. ordinal 1 counts
        // matching draw calls in method_3257, so a reordered sky renderer hides a different draw.
        if (MoonFx.active().isEmpty()) {
            class_286.method_43433(buffer);
        } else {
            // Closing the built buffer releases it even though nothing is drawn.
            buffer.method_43585();
        }
    }

    // Third buffer draw in renderSky: the moon.
    @Redirect(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_286;method_43433(Lnet/minecraft/class_287$class_7433;)V", ordinal = 2),
            require = 0)
    private void ss06luna$hideVanillaMoon(class_287.class_7433 buffer) {
        // Same test as the sun, at ordinal 2; both read MoonFx.active() in the same call, so sun
        // and moon hide and return together.
        if (MoonFx.active().isEmpty()) {
            class_286.method_43433(buffer);
        } else {
            buffer.method_43585();
        }
    }
}
