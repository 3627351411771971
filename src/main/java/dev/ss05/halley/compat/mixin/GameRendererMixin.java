package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.FilmPanels;
import dev.ss05.halley.client.HalleyClient;
import dev.ss05.halley.client.proxima.ProximaCosmos;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-frame hooks on {@code GameRenderer.render}: {@link HalleyClient#frameStart} at HEAD, the late Proxima
 * sky pass just before the HUD is drawn, and {@link FilmPanels#endOfFrame} at TAIL.
 */
@Mixin(value = class_757.class, priority = 900)
abstract class GameRendererMixin {

    // HEAD of the frame: let the client start its frame with this frame's partial tick.
    @Inject(method = "method_3192(FJZ)V", at = @At("HEAD"))
    private void ss05halley$frameStart(float tickDelta, long frameStartNanos, boolean renderLevel,
            CallbackInfo ci) {
        // Runs before the other two hooks in this class, so whatever frameStart sets up for this
        // partial tick is in place for the sky pass and for endOfFrame.
        HalleyClient.frameStart(tickDelta);
    }

    // Right before the HUD is rendered: Proxima paints its sky here, after the world and under the GUI.
    @Inject(method = "method_3192(FJZ)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;F)V"))
    private void ss05halley$beforeGui(float tickDelta, long frameStartNanos, boolean renderLevel,
            CallbackInfo ci) {
        // Fires each time render reaches the class_329.method_1753 call, which comes after the
        // world is drawn, so the sky lands above the world and below the HUD.
        ProximaCosmos.renderSkyLate();
    }

    // TAIL of the frame: everything for this frame is drawn.
    @Inject(method = "method_3192(FJZ)V", at = @At("TAIL"))
    private void ss05halley$filmPanels(float tickDelta, long frameStartNanos, boolean renderLevel,
            CallbackInfo ci) {
        // TAIL is the method's last return, so a render call that returns earlier never reaches
        // endOfFrame.
        FilmPanels.endOfFrame();
    }
}
